/*
 * Hosts the app's main screen: six tab fragments in one container, a bottom bar that switches
 * between them, and a floating mini window that plays a live stream. The stream is chosen by the
 * static setPlayer, which any caller can use to build a player before this activity resumes.
 * onResume then attaches the player to the texture view and starts it, onPause stops it, and
 * releasePlayer tears it down. Each resume also fetches user and wallet data over HTTP and passes
 * the results to the fragments. The user result also drives the chat login and may redirect to the
 * classify page or to an unfinished test.
 */
package com.live.live.home.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.jiguang.jmrtc.api.JMRtcClient;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.alibaba.fastjson.JSON;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.POST_GET_INFO;
import com.live.live.R;
import com.live.live.commom.constant.MyApplication;
import com.live.live.commom.entity.CourseClassifyEntity;
import com.live.live.commom.entity.UserInfoEntiy;
import com.live.live.commom.entity.WalletEntity;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.storage.SharedPreferencesDao;
import com.live.live.commom.utils.DialogUtil;
import com.live.live.commom.utils.ResourceUtils;
import com.live.live.commom.utils.T;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.discover.view.DiscoverFragment;
import com.live.live.home.FirstClassifyActivity;
import com.live.live.home.common.TRANSTYPE;
import com.live.live.live.base.LiveFragment;
import com.live.live.live.customer.CallListener;
import com.live.live.live.player.PlayerActivity;
import com.live.live.news.fragment.NewsFragment;
import com.live.live.test.SimulateTestDetailActivity;
import com.live.live.test.SimulateTestFillBlankActivity;
import com.live.live.test.frags.TestFragment;
import com.live.live.user.base.common.UserFragment;
import com.netease.neliveplayer.playerkit.core.view.BaseTextureView;
import com.netease.neliveplayer.playerkit.sdk.LivePlayer;
import com.netease.neliveplayer.playerkit.sdk.LivePlayerObserver;
import com.netease.neliveplayer.playerkit.sdk.PlayerManager;
import com.netease.neliveplayer.playerkit.sdk.model.MediaInfo;
import com.netease.neliveplayer.playerkit.sdk.model.StateInfo;
import com.netease.neliveplayer.playerkit.sdk.model.VideoBufferStrategy;
import com.netease.neliveplayer.playerkit.sdk.model.VideoOptions;
import com.netease.neliveplayer.playerkit.sdk.model.VideoScaleMode;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class HomeActivity extends AppCompatActivity implements IHomeView {


    private FrameLayout frameLayout;
    private LinearLayout btn_home;
    private LinearLayout btn_news;
    private LinearLayout btn_discover;
    private LinearLayout btn_user;
    private LinearLayout btn_live;
    private LinearLayout btn_test;

    private ImageView iv_home;
    private ImageView iv_news;
    private ImageView iv_discover;
    private ImageView iv_user;
    private ImageView iv_live;
    private ImageView iv_test;

    // 连续点击两次退出应用
    private long exit_time;

    /**
     * All six fragments are created with the activity and added up front by initFragment, so the
     * null checks in transFrangement normally find them already set.
     */
    private HomeFragement homeFragement = new HomeFragement();
    private NewsFragment newsFragment = new NewsFragment();
    private DiscoverFragment discoverFragment = new DiscoverFragment();
    private com.live.live.test.frags.TestFragment testFragment = new com.live.live.test.frags.TestFragment();
    private UserFragment userFragment = new UserFragment();
    private LiveFragment liveFragment = new LiveFragment();

    private FragmentManager manager;

    /**
     * The fragment now shown; transFrangement hides it before showing the next one, so it must be
     * set before the first tab switch.
     */
    private Fragment currentFragment = null;
    private SharedPreferencesDao sharedPreferencesDao;

    /**
     * Last course classification received, either from the user-info response or from a 501
     * activity result.
     */
    private CourseClassifyEntity mClassifyEntity;

    /**
     * Static so that other screens can reach the call listener through getListener. ownListener
     * records the listener this instance created, so that onDestroy can tell whether a newer
     * HomeActivity has replaced it.
     */
    private static CallListener listener;
    private CallListener ownListener;

    public static CallListener getListener() {
        return listener;
    }


    /**
     * Shared player state lives in static fields so that setPlayer can run without an activity
     * instance. options is built once and reused for every later player.
     */
    private static VideoOptions options;
    private BaseTextureView textureView;
    private static LivePlayer player;

    private int layoutWidth;
    private int width;
    private View pop_window;

    /**
     * Stream address, room name, room id and course id from the last setPlayer call; room_id is
     * what the mini window needs in order to open the full player.
     */
    private static String path, name, room_id, course_id;// 拉流地址


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of savedInstanceState means the fragment manager does not restore
        // fragments from a previous instance, so initFragment can add all six without creating
        // duplicates.
        super.onCreate(null);
        //设置状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The content is laid out full screen behind a transparent status bar, and the
            // light-status-bar flag makes the status bar icons dark.
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        setContentView(R.layout.activity_home);
        // The call listener must exist before the RTC engine is initialised with it.
        listener = new CallListener(getMContext());
        ownListener = listener;
        JMRtcClient.getInstance().initEngine(listener);


        // manager must be assigned before initFragment, which opens its transaction on it.
        manager = getSupportFragmentManager();
        initUI();
        initFragment();


        // A non-empty value under "privacyPolicy" means the user has already accepted the policy.
        // On first run the dialog must be confirmed before any permissions are requested.
        sharedPreferencesDao = new SharedPreferencesDao(MyApplication.getApplication(), "privacyPolicy");
        if (TextUtils.isEmpty(sharedPreferencesDao.get("privacyPolicy"))) {
            // 隐私政策
            DialogUtil.showPrivacyPolicyDialog(getMContext(), new DialogUtil.SimpleCallback3() {
                @Override
                public void onClick(boolean sure) {
                    // Accepting stores the marker so the dialog is not shown again. On Android 6.0
                    // and later, all five permissions are then requested together if any one of
                    // them is missing.
                    if (sure) {
                        sharedPreferencesDao.save("privacyPolicy", "privacyPolicy");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (ContextCompat.checkSelfPermission(getMContext(),
                                    Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ||
                                    ContextCompat.checkSelfPermission(getMContext(),
                                            Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                                    ContextCompat.checkSelfPermission(getMContext(),
                                            Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                                    ContextCompat.checkSelfPermission(getMContext(),
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                                    ContextCompat.checkSelfPermission(getMContext(),
                                            Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                                // 申请权限
                                requestPermissions(new String[]{
                                        Manifest.permission.RECORD_AUDIO,
                                        Manifest.permission.CAMERA,
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_PHONE_STATE,
                                }, 1001);
                            }
                        }
                    } else {
                        // Declining the policy ends the process at once, so the app cannot be used
                        // without accepting.
                        System.exit(0);
                    }
                }
            });
        } else {
            // Same check as after accepting the dialog. On later launches, permissions that were
            // revoked or denied are asked for again each time the activity is created; request
            // code 1001 routes the answer to onRequestPermissionsResult.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(getMContext(),
                        Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(getMContext(),
                                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(getMContext(),
                                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(getMContext(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(getMContext(),
                                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    // 申请权限
                    requestPermissions(new String[]{
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_PHONE_STATE,
                    }, 1001);
                }
            }
        }
    }

    /**
     * name and course_id are stored even when input is null, but room_id is updated only when a
     * stream is given. Any existing player is stopped and replaced, and the new one is built but
     * not started: it plays only once onResume attaches it to a view.
     */
    public static void setPlayer(String input, String room, String name, String course) {
        path = input;
        HomeActivity.name = name;
        HomeActivity.course_id = course;
        if (path == null) {
            return;
        }
        room_id = room;
        // Software decoding with a low-latency buffer, and no playback while the app is in the
        // background. These options are fixed the first time and never rebuilt.
        if (options == null) {
            options = new VideoOptions();
            options.hardwareDecode = false;
            options.isPlayLongTimeBackground = false;
            options.bufferStrategy = VideoBufferStrategy.LOW_LATENCY;
        }
        if (player != null) {
            player.stop();
            player = null;
        }
        player = PlayerManager.buildLivePlayer(MyApplication.getmContext(), input, options);
    }

    public Context getMContext() {
        return this;
    }

    /**
     * Does nothing without a player. Otherwise the observer is unregistered (the false flag), the
     * render view is detached, playback stops and the mini window is hidden. Nulling player makes
     * the next onResume keep the window hidden.
     */
    public void releasePlayer() {
        if (player == null) {
            return;
        }
        player.registerPlayerObserver(playerObserver, false);
        player.setupRenderView(null, VideoScaleMode.NONE);
        player.stop();
        pop_window.setVisibility(View.GONE);
        player = null;
    }

    @Override
    protected void onDestroy() {
        // The player is released before the surface it renders into.
        releasePlayer();
        textureView.releaseSurface();
        textureView = null;
        // The RTC engine is released only if this instance still owns the static listener. For
        // example, if a second HomeActivity was created before this one is destroyed, listener
        // points at the newer instance's object, so the engine and listener are left for it.
        if (listener == ownListener) {
            JMRtcClient.getInstance().releaseEngine();
            listener = null;
        }
        ownListener = null;
        super.onDestroy();
    }

    /**
     * 再次点击退出程序
     */
    @Override
    public void onBackPressed() {
        // Two presses within 3 seconds end the process. Example: a press at t shows the prompt; a
        // press at t+2000 ms exits; a press at t+4000 ms instead shows the prompt again and
        // restarts the window.
        long time = System.currentTimeMillis();
        if (exit_time == 0 || time - exit_time > 3_000) {
            T.showLong(getMContext(), "再按一次退出程序");
            exit_time = time;
        } else {
            System.exit(0);
        }
    }

    /**
     * 统一权限申请返回结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request 1001, one denied result is enough to show a single reminder; nothing else is
        // done, and the user can keep using the app.
        switch (requestCode) {
            case 1001:
                for (int i : grantResults) {
                    if (i != PackageManager.PERMISSION_GRANTED) {
                        T.showLong(getMContext(), "请同意权限请求");
                        return;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 初始化fragment
     */
    private void initFragment() {
        // All six fragments are added at once and all except home are hidden. Tabs switch by
        // hide/show, so each fragment keeps its state.
        FragmentTransaction fragmentTransaction = manager.beginTransaction();

        // All six fragments share the frameLayout container.
        fragmentTransaction.add(R.id.frameLayout, homeFragement);
        fragmentTransaction.add(R.id.frameLayout, newsFragment);
        fragmentTransaction.add(R.id.frameLayout, userFragment);
        fragmentTransaction.add(R.id.frameLayout, testFragment);
        fragmentTransaction.add(R.id.frameLayout, discoverFragment);
        fragmentTransaction.add(R.id.frameLayout, liveFragment);


        fragmentTransaction.hide(newsFragment);
        fragmentTransaction.hide(userFragment);
        fragmentTransaction.hide(testFragment);
        fragmentTransaction.hide(discoverFragment);
        fragmentTransaction.hide(liveFragment);

        fragmentTransaction.commit();
        // Must match the one fragment left visible, because the next tab switch hides
        // currentFragment.
        currentFragment = homeFragement;
    }

    private void initUI() {
        frameLayout = findViewById(R.id.frameLayout);

        btn_home = findViewById(R.id.btn_home);
        btn_news = findViewById(R.id.btn_news);
        btn_discover = findViewById(R.id.btn_discover);
        btn_user = findViewById(R.id.btn_user);

        btn_live = findViewById(R.id.btn_live);
        btn_test = findViewById(R.id.btn_test);

        iv_home = findViewById(R.id.iv_home);
        iv_news = findViewById(R.id.iv_news);
        iv_live = findViewById(R.id.iv_live);
        iv_test = findViewById(R.id.iv_test);
        iv_discover = findViewById(R.id.iv_discover);
        iv_user = findViewById(R.id.iv_user);

        // The mini window's player draws into this texture view, which is marked opaque.
        textureView = findViewById(R.id.surfaceview);
        textureView.setOpaque(true);
        pop_window = findViewById(R.id.pop_window);
        // Posted so that it runs after layout, when the measured height is known. The window is
        // placed 100 dp above the bottom edge. Example: window height 2000 px, popup height 300
        // px, density 3 (100 dp = 300 px) gives a top margin of 2000 - 300 - 300 = 1400.
        pop_window.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pop_window.getLayoutParams();
                layoutParams.topMargin = ResourceUtils.getWindowsHeight((Activity) getMContext()) - pop_window.getMeasuredHeight() - ResourceUtils.dip2px(getMContext(), 100);
                pop_window.setLayoutParams(layoutParams);
            }
        });
        // 双击小窗口进入直播间
        pop_window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The live room opens only on a second click within 1 second of the previous one.
                // Example: the first click, with click_time 0, just records the time; a click 600
                // ms later opens PlayerActivity; a click 1500 ms later only records the new time.
                // Every click updates click_time.
                if (!(click_time == 0 || System.currentTimeMillis() - click_time >= 1_000)) {
                    if (room_id == null) {
                        return;
                    }
                    Intent intent = new Intent(getMContext(), PlayerActivity.class);
                    intent.putExtra("id", room_id);
                    intent.putExtra("name", name);
                    startActivity(intent);
                }
                click_time = System.currentTimeMillis();
            }
        });
        // The close icon tears down the player and hides the mini window. The player will not
        // return on a later resume until setPlayer runs again.
        findViewById(R.id.ic_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (player != null) {
                    releasePlayer();
                }
            }
        });
        // The open icon enters the live room with a single click, unlike the double click needed
        // on the window itself. It does nothing if setPlayer never supplied a room.
        findViewById(R.id.open_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (room_id == null) {
                    return;
                }
                Intent intent = new Intent(getMContext(), PlayerActivity.class);
                intent.putExtra("id", room_id);
                intent.putExtra("name", name);
                startActivity(intent);
            }
        });

        // Each tab button first swaps the visible fragment and then updates the bar icons to
        // match.
        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                transFrangement(TRANSTYPE.HOME);
                switchTab(TRANSTYPE.HOME);
            }
        });

        btn_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                transFrangement(TRANSTYPE.NEWS);
                switchTab(TRANSTYPE.NEWS);
            }
        });

        btn_discover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                transFrangement(TRANSTYPE.DISCOVER);
                switchTab(TRANSTYPE.DISCOVER);
            }
        });

        btn_live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                transFrangement(TRANSTYPE.LIVE);
                switchTab(TRANSTYPE.LIVE);
            }
        });

        btn_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                transFrangement(TRANSTYPE.TEST);
                switchTab(TRANSTYPE.TEST);
            }
        });

        btn_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                transFrangement(TRANSTYPE.USER);
                switchTab(TRANSTYPE.USER);
            }
        });
    }

    /**
     * 转换fragment
     */
    private void transFrangement(TRANSTYPE type) {
        // Each case hides the current fragment and shows the target in one transaction. If the
        // target is already current, the hide and show cancel out, and it stays visible.
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        switch (type) {
            case USER:
                if (userFragment == null) {
                    userFragment = new UserFragment();
                }
                fragmentTransaction.hide(currentFragment);
                fragmentTransaction.show(userFragment);
                currentFragment = userFragment;
                break;

            case HOME:
                if (homeFragement == null) {
                    homeFragement = new HomeFragement();
                }
                fragmentTransaction.hide(currentFragment);
                fragmentTransaction.show(homeFragement);
                currentFragment = homeFragement;
                break;

            case NEWS:
                if (newsFragment == null) {
                    newsFragment = new NewsFragment();
                }
                fragmentTransaction.hide(currentFragment);
                fragmentTransaction.show(newsFragment);
                currentFragment = newsFragment;
                break;
            case TEST:
                if (testFragment == null) {
                    testFragment = new TestFragment();
                }
                fragmentTransaction.hide(currentFragment);
                fragmentTransaction.show(testFragment);
                currentFragment = testFragment;
                break;
            // Unlike the other cases, this one has no null check; liveFragment is the instance
            // that initFragment added.
            case LIVE:
                fragmentTransaction.hide(currentFragment);
                fragmentTransaction.show(liveFragment);
                currentFragment = liveFragment;
                break;
            case DISCOVER:
                if (discoverFragment == null) {
                    discoverFragment = new DiscoverFragment();
                }
                fragmentTransaction.hide(currentFragment);
                fragmentTransaction.show(discoverFragment);
                currentFragment = discoverFragment;
                break;
            default:
                break;
        }

        fragmentTransaction.commit();
    }

    /**
     * 更改导航栏
     */
    private void switchTab(TRANSTYPE type) {
        // Every case sets all six icons: the selected tab gets its active drawable and the other
        // five get their inactive "_false" ones. The news icons come from mipmap resources, the
        // rest from drawable.
        switch (type) {
            case USER:
                iv_home.setImageResource(R.drawable.icon_home_false);
                iv_news.setImageResource(R.mipmap.icon_news_false);
                iv_live.setImageResource(R.drawable.icon_live_false);
                iv_test.setImageResource(R.drawable.icon_test_false);
                iv_discover.setImageResource(R.drawable.icon_discover_false);
                iv_user.setImageResource(R.drawable.icon_user);
                break;

            case HOME:
                iv_home.setImageResource(R.drawable.icon_home);
                iv_news.setImageResource(R.mipmap.icon_news_false);
                iv_live.setImageResource(R.drawable.icon_live_false);
                iv_test.setImageResource(R.drawable.icon_test_false);
                iv_discover.setImageResource(R.drawable.icon_discover_false);
                iv_user.setImageResource(R.drawable.icon_user_false);

                break;
            case NEWS:
                iv_home.setImageResource(R.drawable.icon_home_false);
                iv_news.setImageResource(R.mipmap.icon_news_true);
                iv_live.setImageResource(R.drawable.icon_live_false);
                iv_test.setImageResource(R.drawable.icon_test_false);
                iv_discover.setImageResource(R.drawable.icon_discover_false);
                iv_user.setImageResource(R.drawable.icon_user_false);
                break;

            case TEST:
                iv_home.setImageResource(R.drawable.icon_home_false);
                iv_news.setImageResource(R.mipmap.icon_news_false);
                iv_live.setImageResource(R.drawable.icon_live_false);
                iv_test.setImageResource(R.drawable.icon_test);
                iv_discover.setImageResource(R.drawable.icon_discover_false);
                iv_user.setImageResource(R.drawable.icon_user_false);
                break;
            case DISCOVER:
                iv_home.setImageResource(R.drawable.icon_home_false);
                iv_news.setImageResource(R.mipmap.icon_news_false);
                iv_live.setImageResource(R.drawable.icon_live_false);
                iv_test.setImageResource(R.drawable.icon_test_false);
                iv_discover.setImageResource(R.drawable.icon_discover);
                iv_user.setImageResource(R.drawable.icon_user_false);
                break;
            case LIVE:
                iv_home.setImageResource(R.drawable.icon_home_false);
                iv_news.setImageResource(R.mipmap.icon_news_false);
                iv_live.setImageResource(R.drawable.icon_live);
                iv_test.setImageResource(R.drawable.icon_test_false);
                iv_discover.setImageResource(R.drawable.icon_discover_false);
                iv_user.setImageResource(R.drawable.icon_user_false);
                break;
            default:
                break;
        }
    }

    /**
     * Registered in onResume and unregistered in releasePlayer. Only onError acts; the other
     * callbacks do nothing.
     */
    private LivePlayerObserver playerObserver = new LivePlayerObserver() {
        @Override
        public void onPreparing() {}

        @Override
        public void onPrepared(MediaInfo mediaInfo) {}

        @Override
        public void onError(int code, int extra) {
            // Code -10001 only shows a parse-error toast and keeps the player. Any other error
            // shows a playback-error toast and releases the player, which also hides the mini
            // window.
            if (code == -10001) {
                T.showShort(getMContext(), "视频解析出错");
            } else {
                T.showShort(getMContext(), "播放错误");
                releasePlayer();
            }
        }

        @Override
        public void onFirstVideoRendered() {}

        @Override
        public void onFirstAudioRendered() {}

        @Override
        public void onHttpResponseInfo(int code, String header) {}

        @Override
        public void onBufferingStart() {}

        @Override
        public void onBufferingEnd() {}

        @Override
        public void onBuffering(int percent) {}

        @Override
        public void onVideoDecoderOpen(int delay) {}

        @Override
        public void onStateChanged(StateInfo stateInfo) {
            if (stateInfo != null) {
                stateInfo.getCauseCode();
            }
        }
    };

    /**
     * Time of the last click on the mini window, used by its double-click check; 0 until the first
     * click.
     */
    private long click_time;

    @Override
    protected void onResume() {
        super.onResume();
        // User and wallet data are fetched again on every resume, so the fragments get fresh
        // values after the user returns from other screens.
        getUserInfo();
        getWalletInfo();
        // The small window is hidden whenever no player exists; otherwise it shows the player,
        // drawing into textureView, as releasePlayer undoes.
        if (player == null) {
            pop_window.setVisibility(View.GONE);
        } else {
            // The true flag registers playerObserver.
            player.registerPlayerObserver(playerObserver, true);
            player.setupRenderView(textureView, VideoScaleMode.FIT);
            player.start();
            pop_window.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops while the activity is in the background, but the player object is kept,
        // so onResume can attach and start it again.
        if (player != null) {
            player.stop();
        }
    }

    public void getUserInfo() {
        // The request is subscribed on the main thread. Parsing the response's data object into
        // UserInfoEntiy runs on the io scheduler, and the result returns to the main thread before
        // it touches any views or fragments.
        OkHttpClientImp.get(new POST_GET_INFO(NET_URL.USER_INFO))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, UserInfoEntiy>() {
                    @Override
                    public UserInfoEntiy apply(IRespones respones) throws Exception {
                        return JSON.parseObject(respones.getData().getObj(), UserInfoEntiy.class);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserInfoEntiy>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(UserInfoEntiy o) {
                        // A count of 0 means the user has not picked a classification yet. The
                        // user is sent to the classify page and this activity finishes; the steps
                        // below still run on the finishing instance.
                        if (o.getMyMhSortCount() == 0) {
                            // forward class选择页面
                            FirstClassifyActivity.forward(HomeActivity.this);
                            finish();
                        } else {
                            homeFragement.setData(o.getMyMhSort());
                            mClassifyEntity = o.getMyMhSort();
                        }

                        // discover
                        discoverFragment.setData(o);

                        // 传递user数据
                        userFragment.setData(o);
                        liveFragment.setUserInfoData(o);

                        // VIP and lecturer status are stored through ToolUtils.
                        ToolUtils.saveIsVip(o.getIsVip());
                        ToolUtils.saveIsLector(o.getLectorAuditResult());

                        // 处理极光聊天登录
                        doChatLogin(o.getJgId(), o.getJgPwd());

                        // If the server reports a test in progress (isTesting 1), that test
                        // reopens directly with enterType 0. testingType 1 opens the
                        // fill-in-the-blank screen; any other type opens the detail screen. Both
                        // receive the paper id and the paper object.
                        if (o.getPaperObject() != null) {
                            if (o.getPaperObject().getIsTesting() == 1) {
                                // 直接进入
                                if (o.getPaperObject().getTestingType() == 1) {// 填空
                                    Intent intent = new Intent(getMContext(), SimulateTestFillBlankActivity.class);
                                    intent.putExtra("enterType", 0);
                                    intent.putExtra("paperId", o.getPaperObject().getId());
                                    intent.putExtra("paperData", o.getPaperObject());
                                    startActivity(intent);
                                } else {// 非填空
                                    Intent intent = new Intent(getMContext(), SimulateTestDetailActivity.class);
                                    intent.putExtra("enterType", 0);
                                    intent.putExtra("paperId", o.getPaperObject().getId());
                                    intent.putExtra("paperData", o.getPaperObject());
                                    startActivity(intent);
                                }
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure, the discover and user fragments receive null, and chat signs
                        // in with a fixed anonymous account instead of the user's own.
                        discoverFragment.setData(null);
                        // 传递user数据
                        userFragment.setData(null);

                        // 处理极光聊天登录
                        doChatLogin("anonymous", "PASSWORD_PLACEHOLDER");

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void getWalletInfo() {
        // The wallet request is keyed by the "id" value saved in the "app_config" preferences.
        SharedPreferencesDao sharedPreferencesDao = new SharedPreferencesDao(MyApplication.getApplication(), "app_config");
        String id = sharedPreferencesDao.get("id");
        POST_GET_INFO get_walletInfo = new POST_GET_INFO(NET_URL.GET_WALLET_INFO);
        get_walletInfo.maId = id;
        OkHttpClientImp.get(get_walletInfo)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, WalletEntity>() {
                    @Override
                    public WalletEntity apply(IRespones respones) throws Exception {
                        return JSON.parseObject(respones.getData().getObj(), WalletEntity.class);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WalletEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(WalletEntity o) {
                        // Only the user fragment shows wallet data. Failures are ignored, so the
                        // wallet keeps its last values.
                        userFragment.setWalletData(o);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void doChatLogin(String userName, String pwd) {
        // Skips the login when the name matches the last account used, so repeated resumes do not
        // sign in again. jim_name starts null, so the first call always logs in. The name is
        // recorded before the result arrives, and the login callback ignores the result.
        if (userName.equals(jim_name)) {
            return;
        } else {
            jim_name = userName;
            JMessageClient.login(userName, pwd, new BasicCallback() {
                @Override
                public void gotResult(int i, String s) {
                }
            });
        }
    }

    private String jim_name;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are first passed to the discover and news fragments, since these are hosted
        // here.
        discoverFragment.onActivityResult(requestCode, resultCode, data);
        newsFragment.onActivityResult(requestCode, resultCode, data);
        // Result code 501 returns a chosen classification in the "classify" extra. When present,
        // it replaces mClassifyEntity and is pushed to the home fragment, as the user-info
        // response does.
        if (resultCode == 501) {
            CourseClassifyEntity cc = (CourseClassifyEntity) data.getSerializableExtra("classify");
            if (cc != null) {
                mClassifyEntity = cc;
                homeFragement.setData(cc);
            }
        }
    }
}
