/*
 * Hosts a live video stream above a tabbed pager, and switches the video between a portrait box
 * and full-screen landscape. onCreate sets up the system bars, finds the views, reserves space for
 * a navigation bar, configures the player and schedules the pager setup. The player gets its
 * source in initPlayer but is prepared only when the video surface first exists, in
 * surfaceCreated, and it starts playing once preparation completes. The fullscreen button changes
 * the requested orientation. onConfigurationChanged then resizes the container and surface, using
 * the portrait size recorded by a layout listener or the full display size. showingMask,
 * isPortrait, the recorded portrait size and mPrepareStarted are shared by these callbacks.
 */
package com.live.live.live.view;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.github.ybq.android.spinkit.SpinKitView;
import com.live.live.R;
import com.live.live.live.common.LivePagerAdapter;
import com.live.resoucelib.commom.ui.BinaryTabLyoutView;
import com.live.resoucelib.commom.ui.NEVideoView;
import com.live.resourcelib.utlis.AppLayoutUtils;
import com.live.resourcelib.utlis.SoftKeyBoardListener;
import com.netease.neliveplayer.sdk.NELivePlayer;
import com.netease.neliveplayer.sdk.model.NEAutoRetryConfig;
import com.netease.neliveplayer.sdk.model.NESDKConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 直播间载体
 */

public class LivePlayActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    private NEVideoView surfaceview;
    private ImageView iv_preview_mask;
    private ImageView iv_trans_to_full;
    private RelativeLayout parentContainer;
    private SpinKitView spinKitView;
    private RelativeLayout view_header;
    private ImageView view_bottom;
    private BinaryTabLyoutView binaryTabLyoutView;
    /**
     * Page order decides tab mapping: index 0 is the chat fragment and index 1 the course
     * introduction.
     */
    private List<Fragment> mFragments;
    private Fragment chatFragment;
    private Fragment courseIntroduceFragment;
    private ViewPager viewPager;
    private RelativeLayout mask;
    //底部submit 输入框
    private LinearLayout parentBottomContainer;


    private DisplayMetrics displayMetrics;


    /**
     * Only logs; surfaceCreated replaces it with the listener that starts playback.
     */
    private NELivePlayer.OnPreparedListener mPreparedListener = new NELivePlayer.OnPreparedListener() {

        @Override
        public void onPrepared(NELivePlayer nelivePlayer) {
            // 视频prepare完毕后执行
            Log.e("onPrepared", "onPrepared");
        }
    };

    private NELivePlayer.OnVideoSizeChangedListener mSizeChangedListener = new NELivePlayer.OnVideoSizeChangedListener() {

        @Override
        public void onVideoSizeChanged(NELivePlayer nelivePlayer, int i, int i1, int i2, int i3) {
            // 视频的宽和高发生变化时调用

            Log.e("onVideoSizeChanged", "onVideoSizeChanged");
        }
    };

    private NELivePlayer.OnCompletionListener mCompletionListener = new NELivePlayer.OnCompletionListener() {

        @Override
        public void onCompletion(NELivePlayer nelivePlayer) {
            // 播放完成或手动停止时会调用回调
            Log.e("onCompletion", "onCompletion");

        }
    };

    private NELivePlayer.OnErrorListener mErrorListener = new NELivePlayer.OnErrorListener() {

        @Override
        public boolean onError(NELivePlayer nelivePlayer, int what, int extra) {
            // 错误相关回调
            Log.e("onError", "onError");

            return true;
        }
    };

    private NELivePlayer.OnBufferingUpdateListener mBufferingUpdateListener = new NELivePlayer.OnBufferingUpdateListener() {

        @Override
        public void onBufferingUpdate(NELivePlayer nelivePlayer, int what) {
            // 网络缓冲相关回调
            Log.e("onBufferingUpdate", "onBufferingUpdate");

        }
    };

    private NELivePlayer.OnInfoListener mInfoListener = new NELivePlayer.OnInfoListener() {

        @Override
        public boolean onInfo(NELivePlayer nelivePlayer, int i, int i1) {
            // 消息回调

            Log.e("onInfo", "onInfo");

            return true;
        }
    };

    private NELivePlayer.OnSeekCompleteListener mSeekCompleteListener = new NELivePlayer.OnSeekCompleteListener() {

        @Override
        public void onSeekComplete(NELivePlayer nelivePlayer) {
            // 跳转完成时调用以下回调
            Log.e("onSeekComplete", "onSeekComplete");

        }
    };

    // SDK返回的实时播放时间信息，可以根据设置的监听间隔返回该信息，单位毫秒
    private NELivePlayer.OnCurrentRealTimeListener mOnCurrentRealTimeListener = new NELivePlayer.OnCurrentRealTimeListener() {
        @Override
        public void onCurrentRealTime(long currentRealTime) {
        }
    };

    /**
     * Interval in milliseconds for both the real-time and PTS timestamp listeners, so each reports
     * about every 100 ms.
     */
    private long mIntervalTime = 100;

    // SDK返回的PTS时间戳，可以根据设置的监听间隔返回该信息，单位毫秒。
    private NELivePlayer.OnCurrentSyncTimestampListener mOnCurrentSyncTimestampListener = new NELivePlayer.OnCurrentSyncTimestampListener() {
        @Override
        public void onCurrentSyncTimestamp(long currentSyncTimestamp) {
        }
    };

    // SDK返回的流中SEI内容信息
    private NELivePlayer.OnCurrentSyncContentListener mOnCurrentSyncContentListener = new NELivePlayer.OnCurrentSyncContentListener() {
        @Override
        public void onCurrentSyncContent(List<String> list) {
            Log.e("onCurrentSyncContent", "onCurrentSyncContent");

        }
    };

    // SDK返回的字幕内容信息
    private NELivePlayer.OnSubtitleListener mOnSubtitleListener = new NELivePlayer.OnSubtitleListener() {
        @Override
        public void onSubtitle(boolean hide, int pageId, String content) {
            Log.e("onSubtitle", "onSubtitle");

        }
    };


    // 记录屏幕信息
    private int mScreenWidth;
    private int mScreenHeight;

    /**
     * Gates the layout listener, so container sizes are recorded only while in portrait.
     */
    private boolean isPortrait = true;

    //竖屏播放器高度
    private int mVerticalHeight = -1;

    //竖屏播放器宽度
    private int mVerticalWidth = -1;

    //手机底部状态栏的高度
    private int mBottomNavHeight = 0;
    //手机状态栏高度
    private int mStatusHeigth = 0;

    //是否显示遮罩
    private boolean showingMask = true;
    //网易云播放器
    private NELivePlayer mLivePlayer = null;

    //缓冲策略
    private int mBufferStrategy = 1;

    //硬件解码器
    private boolean mHardwareDecoder = false;

    //是否已调用prepareAsync
    private boolean mPrepareStarted = false;

    //延时初始化ViewPager
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            initilizationViewPager();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags and status bar colour are set before the content view is attached.
        showStatusAndNav();
        setContentView(R.layout.activity_live_play);
        displayMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        mScreenWidth = displayMetrics.widthPixels;
        mScreenHeight = displayMetrics.heightPixels;
        Log.e("获得得到的屏幕宽高", "width = " + mScreenWidth + ", height = " + mScreenHeight);

        initUI();
        // The layout flags let content extend under the navigation bar, so the pager gets a bottom
        // margin of the bar's height. The params object is changed in place before the first
        // layout.
        if (AppLayoutUtils.checkDeviceHasNavigationBar(this)) {
            mBottomNavHeight = AppLayoutUtils.getNavigationBarHeight(this);
            Log.e("底部状态栏高度 ->", "" + mBottomNavHeight);
            LinearLayout.LayoutParams layoutParams =
                    (LinearLayout.LayoutParams) viewPager.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, mBottomNavHeight);
        }
        mStatusHeigth = AppLayoutUtils.getStatusBarHeight(this);
        // Must follow initUI, because it uses surfaceview and parentContainer.
        initPlayer();
        /**
         * 填充ViewPager中现实的内容
         */

        handler.sendEmptyMessageDelayed(1, 100);


    }

    /**
     * Builds the two pages and links swiping and tab clicks in both directions. The introduction
     * fragment never gets setId here, so it shows its empty view.
     */
    private void initilizationViewPager() {
        mFragments = new ArrayList<>();
        chatFragment = new LiveRoomChatFragment();
        courseIntroduceFragment = new LiveCourseIntroduceFragment();
        mFragments.add(chatFragment);
        mFragments.add(courseIntroduceFragment);

        LivePagerAdapter livePagerAdapter = new LivePagerAdapter(getSupportFragmentManager(),
                mFragments);
        viewPager.setAdapter(livePagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab indicator in step when the user swipes.
                binaryTabLyoutView.onIndicateChange(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        /**
         * view pager可以左右滑动
         * pager指示器也可以手动点击切换
         */
        binaryTabLyoutView.setOnItemClickLisner(new BinaryTabLyoutView.onItemTouchListner() {
            @Override
            public void onItemClick(int select) {
                // A tab click moves the pager, which then fires onPageSelected and updates the
                // indicator.
                viewPager.setCurrentItem(select);
            }
        });
    }

    /**
     * 初始化播放器
     */
    private void initPlayer() {

        NESDKConfig config = new NESDKConfig();
        NELivePlayer.OnDataUploadListener dataUploadListener = new NELivePlayer.OnDataUploadListener() {
            @Override
            public boolean onDataUpload(String url, String content) {
                Log.e("onDataUpload", "url->" + url + ";data ->" + content);

                // url-SDK要上传的数据的目标地址, content-上传的数据.
                return true;
            }

            @Override
            public boolean onDocumentUpload(String url, Map<String, String> files, Map<String, String> texts) {
                Log.e("onDocumentUpload", "url->" + url + ";params ->" + files);

                // url-SDK要上传的文件的目标地址, files-上传文件的表单key及path, texts-上传内容的表单key及content
                return true;
            }
        };
        // 初始化SDK环境
        NELivePlayer.init(this, config);
        //直播播放器
        //创建播放器
        mLivePlayer = NELivePlayer.create();
        //设置播放器缓冲策略
        mLivePlayer.setBufferStrategy(mBufferStrategy);
        //设置硬解码策略
        mLivePlayer.setHardwareDecoder(mHardwareDecoder);
        //注册播放器准备回调
        mLivePlayer.setOnPreparedListener(mPreparedListener);
        // 注册视频宽高变化回调
        mLivePlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
        // 注册播放完成回调
        mLivePlayer.setOnCompletionListener(mCompletionListener);
        // 注册播放出错回调
        mLivePlayer.setOnErrorListener(mErrorListener);
        // 设置镜像
        mLivePlayer.setMirror(false);
        // 注册网络缓冲监听
        mLivePlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
        // 注册消息回调
        mLivePlayer.setOnInfoListener(mInfoListener);
        // 注册跳转完成回调
        mLivePlayer.setOnSeekCompleteListener(mSeekCompleteListener);
        // 注册实时信息回调
        mLivePlayer.setOnCurrentRealTimeListener(mIntervalTime, mOnCurrentRealTimeListener);
        // 注册流中PTS时间戳回调
        mLivePlayer.setOnCurrentSyncTimestampListener(mIntervalTime, mOnCurrentSyncTimestampListener);
        // 注册流中SEI内容回调
        mLivePlayer.setOnCurrentSyncContentListener(mOnCurrentSyncContentListener);
        // 注册流中字幕内容回调
        mLivePlayer.setOnSubtitleListener(mOnSubtitleListener);

        try {
            // The stream address is fixed. An IOException is only printed, and setup continues.
            mLivePlayer.setDataSource("rtmp://live.example/live/demo_stream");
        } catch (IOException e) {
            e.printStackTrace();
        }
        //注册课程展现view
        surfaceview.getHolder().addCallback(this);


        // Runs on every layout pass and is never removed. While in portrait it overwrites the
        // stored size, so portraitChange restores the most recent portrait dimensions.
        parentContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isPortrait) {
                    mVerticalWidth = parentContainer.getWidth();
                    mVerticalHeight = parentContainer.getHeight();


                }

            }
        });

        //刚进来为竖屏
        LinearLayout.LayoutParams params =
                (LinearLayout.LayoutParams)
                        parentContainer.getLayoutParams();
        // Because the layout flags let content extend under the status bar, the container is
        // pushed down by the status bar height. This margin is applied on every device.
        int height = AppLayoutUtils.getStatusBarHeight(this);

        Log.e("当前状态栏高度是：", "" + height);
        // portraitChange applies the same top offset again from mStatusHeigth when returning to
        // portrait.
        params.setMargins(0, height, 0, 0);
        parentContainer.setLayoutParams(params);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * 链接view布局进来
     */

    private void initUI() {
        surfaceview = (NEVideoView) findViewById(R.id.surfaceview);
        iv_preview_mask = (ImageView) findViewById(R.id.iv_preview_mask);
        parentContainer = (RelativeLayout) findViewById(R.id.parentContainer);
        spinKitView = (SpinKitView) findViewById(R.id.spin_kit);
        view_header = (RelativeLayout) findViewById(R.id.view_header);
        view_bottom = (ImageView) findViewById(R.id.view_bottom);
        viewPager = (ViewPager) findViewById(R.id.live_viewpager);
        mask = (RelativeLayout) findViewById(R.id.mask);
        parentBottomContainer = (LinearLayout) findViewById(R.id.parentBottomContainer);
        iv_trans_to_full = (ImageView) findViewById(R.id.iv_trans_to_full);
        // The button only changes the requested orientation; the resizing happens in
        // onConfigurationChanged.
        iv_trans_to_full.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upToScreenDiretion();
            }
        });

        binaryTabLyoutView = (BinaryTabLyoutView) findViewById(R.id.binary_tab);
        binaryTabLyoutView.setTabResource(new String[]{"聊天", "课程简介", "回放", "客服"},
                new LinearLayoutManager(this));

        //针对键盘进行高度监听
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                LinearLayout.LayoutParams params =
                        (LinearLayout.LayoutParams)
                                parentBottomContainer.getLayoutParams();

                params.setMargins(0, 0, 0, height);
                parentBottomContainer.setLayoutParams(params);


            }

            @Override
            public void keyBoardHide(int height) {

                LinearLayout.LayoutParams params =
                        (LinearLayout.LayoutParams)
                                parentBottomContainer.getLayoutParams();

                params.setMargins(0, 0, 0, 0);
                parentBottomContainer.setLayoutParams(params);
            }
        });
        //视频播放器点击，mask的显示
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("mask->点击", "我被点击了");
                if (showingMask) {
                    dismissMask();
                } else {
                    showMask();
                }
                // Flipped after acting, so the flag describes whether the controls are visible
                // after this tap.
                showingMask = !showingMask;

            }
        });

    }

    /**
     * The mask covers three controls: the header, the bottom bar and the fullscreen button;
     * dismissMask hides the same three.
     */
    private void showMask() {
        view_bottom.setVisibility(View.VISIBLE);
        view_header.setVisibility(View.VISIBLE);
        iv_trans_to_full.setVisibility(View.VISIBLE);
    }

    private void dismissMask() {
        view_bottom.setVisibility(View.GONE);
        view_header.setVisibility(View.GONE);
        iv_trans_to_full.setVisibility(View.GONE);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Preparing waits until a surface exists to draw into. This runs on every surface
        // creation, and a recreated surface is only attached to the already prepared player.
        mLivePlayer.setDisplay(holder);
        if (mPrepareStarted) {
            return;
        }
        mPrepareStarted = true;
        //自动重试逻辑
        NEAutoRetryConfig autoRetryConfig = new NEAutoRetryConfig();
        // Three retries. Per the comment, delayArray gives the gap before each attempt (100, 500
        // and 3000 ms), and delayDefault is set to 1000 ms.
        autoRetryConfig.count = 3;
        autoRetryConfig.delayDefault = 1000;
        //按次数设置的重试间隔，单位毫秒.
        autoRetryConfig.delayArray = new long[]{100, 500, 3000};
        autoRetryConfig.retryListener = new NEAutoRetryConfig.OnRetryListener() {
            @Override
            public void onRetry(int errorCode, int errorExtra) {
                // Each retry shows a toast with the SDK's error code and extra value.
                Toast.makeText(getApplicationContext(),
                        "开始重试，错误类型：" + errorCode + "，附加信息：" + errorExtra, Toast.LENGTH_SHORT)
                        .show();
            }
        };
        mLivePlayer.setAutoRetryConfig(autoRetryConfig);
        // Preparation is asynchronous; playback starts only in the prepared callback set below.
        mLivePlayer.prepareAsync();

        //准备完成后开始播放
        NELivePlayer.OnPreparedListener callback = new NELivePlayer.OnPreparedListener() {
            @Override
            public void onPrepared(NELivePlayer player) {

                //关闭预览
                iv_preview_mask.setVisibility(View.GONE);
                //开始播放
                mLivePlayer.start();
                Log.e("开始播放", "开始播放");
                // Once playing, the preview image and spinner are hidden, the fullscreen button is
                // shown and the overlay controls are hidden.
                iv_trans_to_full.setVisibility(View.VISIBLE);
                spinKitView.setVisibility(View.GONE);
                if (showingMask) {
                    dismissMask();
                    showingMask = false;
                }
            }
        };

        // Replaces the logging listener set in initPlayer.
        mLivePlayer.setOnPreparedListener(callback);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        Log.e("surfaceChanged", "width = " + width + ", height = " + height);
        // Fixes the surface buffer to the size the holder reports.
        holder.setFixedSize(width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the SDK player; nothing uses it after this.
        mLivePlayer.release();

    }

    private void upToScreenDiretion() {
        // Any requested orientation other than landscape, including unspecified, switches to
        // landscape; only an explicit landscape request switches back to portrait.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Log.e("切换全屏", "切换横竖屏幕");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e("onConfigurationChanged", "onConfigurationChanged-> " + newConfig.orientation);
        //竖屏
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            // Setting the flag back to true lets the layout listener record portrait sizes again.
            isPortrait = true;

            portraitChange();

        }
        //横屏
        else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            // Cleared before the resize, so the layout listener does not store the full-screen
            // size as the portrait size.
            isPortrait = false;
            landScapeChange();


            // Landscape always ends with the overlay controls hidden.
            if (showingMask) {
                dismissMask();
                showingMask = false;
            }
        }
    }

    /**
     * 竖屏变化时需要做的处理
     */
    private void portraitChange() {


        Log.e("显示", "切换竖屏");
        /**
         * 设置竖屏时的布局
         */
        LinearLayout.LayoutParams params =
                (LinearLayout.LayoutParams)
                        parentContainer.getLayoutParams();
        // Container and surface both get the recorded portrait width and height, and the
        // status-bar top margin comes back.
        params.height = mVerticalHeight;
        params.width = mVerticalWidth;
        params.setMargins(0, mStatusHeigth, 0, 0);

        ViewGroup.LayoutParams layoutParams = surfaceview.getLayoutParams();
        layoutParams.width = mVerticalWidth;
        layoutParams.height = mVerticalHeight;
        parentContainer.setLayoutParams(params);
        surfaceview.getHolder().setFixedSize(mVerticalWidth, mVerticalHeight);
        surfaceview.setLayoutParams(layoutParams);
        surfaceview.invalidate();
        // Shows the bars again and undoes the immersive flags set by fullScreen.
        showStatusAndNav();

    }

    /**
     * 横屏变化时需要做的处理
     */
    private void landScapeChange() {

        final DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int displayWidth = dm.widthPixels;
        int displayHeight = dm.heightPixels;

        // The nav bar height is added to the width so the video can also cover the space the bar
        // leaves when fullScreen hides it. Example: 1794 + 126 gives 1920.
        int sumWidth = displayWidth + mBottomNavHeight;

        Log.e("landScapeChange", "全屏,width = " + sumWidth + ", Height = " + displayHeight);
        LinearLayout.LayoutParams parentParams =
                (LinearLayout.LayoutParams)
                        parentContainer.getLayoutParams();

        ViewGroup.LayoutParams layoutParams =
                surfaceview.getLayoutParams();

        layoutParams.width = sumWidth;
        layoutParams.height = displayHeight;
        // The status-bar top margin is dropped so the video starts at the top edge.
        parentParams.setMargins(0, 0, 0, 0);
        parentParams.height = displayHeight;
        parentParams.width = sumWidth;
        parentContainer.setLayoutParams(parentParams);
        surfaceview.getHolder().setFixedSize(sumWidth, displayHeight);
        surfaceview.setLayoutParams(layoutParams);
        surfaceview.invalidate();
        {
            // Hides the system bars after the views have been resized.
            fullScreen();
        }
    }

    /**
     * 全屏显示
     */
    private void fullScreen() {
        // Hides both bars and lays content out beneath them. With immersive sticky, a swipe shows
        // the bars only briefly.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }


    /**
     * 显示状态栏和底部导航栏
     */
    private void showStatusAndNav() {

        // Paints a white status bar with dark icons (LIGHT_STATUS_BAR). The layout flags still
        // place content under both bars, which is why the margins in onCreate and initPlayer are
        // needed.
        View decorView = getWindow().getDecorView();
        /**
         * 该方法只适用于Android5.0之后的设备，
         * 在Android5.0之前是无效的。
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.WHITE);
        }
        //添加Flag把状态栏设为可绘制模式
        getWindow()
                .addFlags(
                        WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //设置状态栏字体颜色为深色模式
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

}
