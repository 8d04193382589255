/*
 * Course detail screen that plays course videos above four tabbed fragments: intro, materials,
 * directory and comments. baseInitialization takes the course id from a deep-link query parameter
 * or from an intent extra. viewInitialization wires the tabs, pager and player callbacks and then
 * calls getInfo, whose result goes to setEntity, which fills the fragments and attaches the pager
 * adapter. startPlay plays one video from a directory list, reports how far the previous video was
 * watched, and refreshes the comments and materials. Player events restore the saved position on
 * PREPARED and move on to the next video on END, and onDestroy reports the final position.
 */
package com.live.live.home.course.course_detail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.BASE_REQ;
import com.live.live.NET.REQ.GET_COURSE_DETAIL_REQ;
import com.live.live.NET.REQ.POST_OPERATE_COLLECTION_REQ;
import com.live.live.NET.REQ.POST_WATCH_VIDEO_END_REQ;
import com.live.live.R;
import com.live.live.commom.BaseActivity;
import com.live.live.commom.entity.CourseChapterEntity;
import com.live.live.commom.entity.CourseDetailNewEntity;
import com.live.live.commom.entity.CourseDirectoryEntity;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.GlideUtils;
import com.live.live.commom.utils.T;
import com.live.live.home.course.frags.CourseInfoFragment;
import com.live.live.home.course.frags.CourseListFragment;
import com.live.live.home.course.frags.CourseMaterialFragment;
import com.live.live.home.course.frags.CourseTalkFragment;
import com.live.resoucelib.commom.ui.BinaryTabLyoutView;
import com.tencent.liteav.demo.superplayer.SuperPlayerDef;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 课程详情
 */

public class CourseDetailAct extends BaseActivity {
    private BinaryTabLyoutView binaryTabLyoutView;
    private ViewPager view_pager;
    private ImageView course_iv;
    private TextView free_tv;

    private FragmentPagerAdapter fragmentPagerAdapter;
    private CourseInfoFragment infoFragment;
    private CourseMaterialFragment materialFragment;
    private CourseListFragment listFragment;
    private CourseTalkFragment talkFragment;

    /**
     * Course id from baseInitialization; sent with the detail, material, collection and download
     * requests.
     */
    private String id;
    /**
     * Empty until startPlay runs, and empty means no video has played; each place that reports or
     * fetches watch position checks this first.
     */
    private String mVideoId = "";

    /**
     * Null until getInfo succeeds; until then the download button ignores clicks.
     */
    private CourseDetailNewEntity infoEntity;

    private SuperPlayerView playerView;
    public String getVideoId(){
        return mVideoId;
    }

    @Override
    public int setR_Layout() {
        return R.layout.act_course_detail;
    }

    @Override
    public void baseInitialization() {
        //保持屏幕亮屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //获取id
        Intent intent = getIntent();
        // A deep-link URI carries the id as its "id" query parameter; otherwise the "id" string
        // extra is used.
        if (intent.getData() != null) {
            id = intent.getData().getQueryParameter("id");
        } else {
            id = intent.getStringExtra("id");
        }
    }

    @Override
    public void viewInitialization() {
        setBackPress();

        binaryTabLyoutView = (BinaryTabLyoutView) findViewById(R.id.binary_tab);
        // Four titles in four grid columns, in the same order as getItem's positions 0 to 3.
        binaryTabLyoutView.setTabResource(new String[]{"介绍", "课件", "目录", "评论"}, new GridLayoutManager(getMContext(), 4));
        binaryTabLyoutView.setRootViewBackgroundColor(R.color.colorWhite);

        view_pager = (ViewPager) $(R.id.view_pager);

        infoFragment = new CourseInfoFragment();
        materialFragment = new CourseMaterialFragment();
        listFragment = new CourseListFragment();
        talkFragment = new CourseTalkFragment();

        course_iv = (ImageView) $(R.id.course_iv);
        free_tv = (TextView) $(R.id.free_tv);
        // Opens CourseDataActivity with the course id only when the loaded course is bought;
        // otherwise the user is asked to buy it first.
        findViewById(R.id.tv_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoEntity == null) {
                    return;
                }
                if (infoEntity.isBuyed()) {
                    Intent intent = new Intent(getMContext(), CourseDataActivity.class);
                    intent.putExtra("courseId", id);
                    startActivity(intent);
                } else {
                    T.showShort(getMContext(), "请先购买本课程");
                }
            }
        });
        // Hands back the four fragments built above by position instead of creating new ones. The
        // adapter is attached only in setEntity, so the pages appear once details have loaded.
        fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return infoFragment;
                    case 1:
                        return materialFragment;
                    case 2:
                        return listFragment;
                    case 3:
                        return talkFragment;
                }
                // Not reached in practice, because getCount limits positions to 0 through 3.
                return null;
            }

            @Override
            public int getCount() {
                return 4;
            }
        };

        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes move the tab indicator, and the tab click listener below moves the pager,
                // so the two stay in step in both directions.
                binaryTabLyoutView.onIndicateChange(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        binaryTabLyoutView.setOnItemClickLisner(new BinaryTabLyoutView.onItemTouchListner() {
            @Override
            public void onItemClick(int position) {
                view_pager.setCurrentItem(position);
            }
        });



        playerView = (SuperPlayerView) findViewById(R.id.playerView);
        playerView.setPlayerViewCallback(new SuperPlayerView.OnSuperPlayerViewCallback() {
            @Override
            public void onStartFullScreenPlay() {

            }

            @Override
            public void onStopFullScreenPlay() {
                // After fullscreen ends, the window is restored to a transparent, light status bar
                // drawn over the layout. This runs only on Lollipop and later, where
                // setStatusBarColor is available.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = getWindow();

                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    //设置系统ui的可见度常量的设置，这里可以查看官方文档
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(Color.TRANSPARENT);
                }
            }

            @Override
            public void onStartFloatWindowPlay() {

            }

            @Override
            public void onClickFloatCloseBtn() {

            }

            @Override
            public void onClickSmallReturnBtn() {

            }

            @Override
            public void onBack() {
                finish();
            }
        });

        playerView.setOnPlayInfoListener(new SuperPlayerView.OnPlayInfoListener() {
            @Override
            public void onInfo(SuperPlayerDef.PlayerState playerState) {
                // On PREPARED, the saved position for the current video is fetched; this is
                // skipped while no video id is set.
                if (playerState == SuperPlayerDef.PlayerState.PREPARED) {
                    if(!TextUtils.isEmpty(mVideoId)) {
                        getWatchLastPosition(mVideoId);
                    }
                } else if (playerState == SuperPlayerDef.PlayerState.END) {
                    // On END, play moves to the next video in the same chapter, then to the first
                    // video of the next chapter. For chapters of 3 and 2 videos, at (0,2) the test
                    // 3<3 fails and 1<2 holds, so play goes to (1,0); at (1,1) both tests fail and
                    // play stops.
                    if (mPositionTwo + 1 < mList.get(mPositionOne).getVideoDetails().size()) {
                        startPlay(mList, mPositionOne, mPositionTwo + 1);
                    } else {
                        if (mPositionOne + 1 < mList.size()) {
                            startPlay(mList, mPositionOne + 1, 0);
                        }
                    }
                }
            }
        });
        getInfo(id);
    }

    private String mUrl;
    /**
     * mList and the two indexes record what is playing now; startPlay sets them and the END
     * handler reads them to pick the next video.
     */
    private List<CourseDirectoryEntity> mList;
    private int mPositionOne;
    private int mPositionTwo;
    /**
     * Both indexes must be valid for list, and each entry in getVideoDetails is cast to
     * CourseChapterEntity to read its id and url.
     */
    public void startPlay(List<CourseDirectoryEntity> list, int positionOne, int positionTwo) {
        playerView.setVisibility(View.VISIBLE);
        playerView.showLoading();
        mList = list;
        mPositionOne = positionOne;
        mPositionTwo = positionTwo;
        String videoId = ((CourseChapterEntity) list.get(positionOne).getVideoDetails().get(positionTwo)).getId();
        String url = ((CourseChapterEntity) list.get(positionOne).getVideoDetails().get(positionTwo)).getUrl();
        // Before switching to a different video, the old one's position is reported as getCurrent
        // times 1000. For example, 75 becomes "75000", which getWatchLastPosition later divides
        // back to 75.
        if (!TextUtils.isEmpty(mVideoId) && !mVideoId.equals(videoId)) {
            long current = playerView.getCurrent();
            endWatch(mVideoId, String.valueOf(current * 1000));
        }
        mVideoId = videoId;
        mUrl = url;
        playerView.setVisibility(View.VISIBLE);
        playerView.play(url);

        // The comment tab and the materials tab are both refreshed for the new video id.
        talkFragment.getIsComment(videoId);
        getMaterial(mVideoId);
    }

    /**
     * Called with each getInfo result. The info, list and talk fragments get the entity directly,
     * while the material fragment is filled through getMaterial("") with course-level content.
     */
    public void setEntity(CourseDetailNewEntity infoEntity) {
        this.infoEntity = infoEntity;
        infoFragment.setData(infoEntity);
        listFragment.setData(infoEntity);
        talkFragment.setData(infoEntity);

        // The adapter and cover image are set only on the first call, so later calls update the
        // fragments without resetting the pager.
        if (view_pager.getAdapter() == null) {
            view_pager.setAdapter(fragmentPagerAdapter);
            GlideUtils.loadClassImageDefult(getMContext(), infoEntity.getCourseInfo().getImg(), course_iv);
        }
        getMaterial("");
    }

    @Override
    public void doBusiness() {

    }

    /**
     * 获取课程详情
     */
    public void getInfo(final String courseId) {
        // The response obj is parsed into CourseDetailNewEntity on the io scheduler, and the
        // result is handed to setEntity on the main thread.
        GET_COURSE_DETAIL_REQ get_course_detail_req = new GET_COURSE_DETAIL_REQ(NET_URL.GET_COURSE_DETAIL);
        get_course_detail_req.courseId = courseId;
        OkHttpClientImp.get(get_course_detail_req)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, CourseDetailNewEntity>() {
                    @Override
                    public CourseDetailNewEntity apply(@NonNull IRespones iRespones) throws Exception {
                        return JSON.parseObject(iRespones.getData().getObj(), CourseDetailNewEntity.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CourseDetailNewEntity>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(@NonNull CourseDetailNewEntity courseDetailNewEntity) {
                        setEntity(courseDetailNewEntity);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        T.showLong(getMContext(), e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取课程课件
     */
    public void getMaterial(String videoId) {
        // courseId is always sent, and videoId only when it is non-empty, so getMaterial("") asks
        // for course-level materials.
        BASE_REQ base_req = new BASE_REQ(NET_URL.GET_COURSE_MATERIAL);
        base_req.getReqBody().put("courseId", id);
        if (!TextUtils.isEmpty(videoId)) {
            base_req.getReqBody().put("videoId", videoId);
        }
        OkHttpClientImp.get(base_req)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, String>() {
                    @Override
                    public String apply(@NonNull IRespones iRespones) throws Exception {
                        // An empty obj becomes "", and otherwise the "content" field of the obj
                        // JSON is used. Errors are ignored and leave the fragment as it was.
                        if (!TextUtils.isEmpty(iRespones.getData().getObj()))
                            return JSON.parseObject(iRespones.getData().getObj()).getString("content");
                        else return "";
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull String s) {
                        materialFragment.setData(s);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 收藏/取消
     */
    public void operateCollection(int operate) {
        // The course id is sent with type "1" and the operate code as a string. The fragments then
        // get operate == 1 as the new collected state.
        POST_OPERATE_COLLECTION_REQ post_operate_collection_req = new POST_OPERATE_COLLECTION_REQ(NET_URL.OPERATE_COLLECTION);
        post_operate_collection_req.becollectedId = id;
        post_operate_collection_req.type = "1";
        post_operate_collection_req.operate = String.valueOf(operate);
        OkHttpClientImp.post(post_operate_collection_req)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<IRespones>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(@NonNull IRespones iRespones) {
                        // The same toast runs for every response, whatever operate was sent.
                        T.showShort(getMContext(), "收藏成功");
                        infoFragment.operateCollect(operate == 1);
                        talkFragment.operateCollect(operate == 1);
                        listFragment.operateCollect(operate == 1);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 获取视频观看位置
     */
    private void getWatchLastPosition(String videoId) {
        // Integer.valueOf throws NumberFormatException when the video id is not numeric.
        POST_WATCH_VIDEO_END_REQ postWatchVideoEndReq = new POST_WATCH_VIDEO_END_REQ(NET_URL.WATCH_VIDEO_BEGIN);
        postWatchVideoEndReq.videoId = Integer.valueOf(videoId);
        OkHttpClientImp.get(postWatchVideoEndReq)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<IRespones>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(IRespones iRespones) {
                        String obj = iRespones.getData().getObj();
                        // An empty obj or "0" means there is no saved position. Otherwise the
                        // value is divided by 1000, so 75000 seeks to 75, and a value equal to the
                        // total duration is not sought.
                        if (!TextUtils.isEmpty(obj) && !"0".equals(obj)) {
                            long last = Long.valueOf(obj);
                            last = last / 1000;
                            if (last != playerView.getTotalDuration()) {
                                playerView.seekTo((int) last);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //视频播放结束
    private void endWatch(String videoId, String last) {
        // Posts the video id and the duration string to WATCH_VIDEO_END; both the reply and any
        // error are ignored.
        POST_WATCH_VIDEO_END_REQ postWatchVideoEndReq = new POST_WATCH_VIDEO_END_REQ(NET_URL.WATCH_VIDEO_END);
        postWatchVideoEndReq.videoId = Integer.valueOf(videoId);
        postWatchVideoEndReq.duration = last;
        OkHttpClientImp.post(postWatchVideoEndReq)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<IRespones>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(IRespones iRespones) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the player only if it was playing or paused, and a floating player is switched
        // back into the window.
        if (playerView.getPlayerState() == SuperPlayerDef.PlayerState.PLAYING
                || playerView.getPlayerState() == SuperPlayerDef.PlayerState.PAUSE) {
            playerView.onResume();
            if (playerView.getPlayerMode() == SuperPlayerDef.PlayerMode.FLOAT) {
                playerView.switchPlayMode(SuperPlayerDef.PlayerMode.WINDOW);
            }
        }

        // In fullscreen the system bars are hidden again: API levels 12 to 18 get fullscreen with
        // a hidden navigation bar, and 19 and up also get sticky immersive mode.
        if (playerView.getPlayerMode() == SuperPlayerDef.PlayerMode.FULLSCREEN) {
            View decorView = getWindow().getDecorView();
            if (decorView == null) return;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < 19) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else if (Build.VERSION.SDK_INT >= 19) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A floating player is not paused, so it keeps playing while the activity is in the
        // background.
        if (playerView.getPlayerMode() != SuperPlayerDef.PlayerMode.FLOAT) {
            playerView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The final position is read with getCurrent and reported before release is called on the
        // player.
        if (!TextUtils.isEmpty(mVideoId)) {
            long current = playerView.getCurrent();
            endWatch(mVideoId, String.valueOf(current * 1000));
        }
        playerView.release();
        // After release, a floating player skips resetPlayer, while players in any other mode are
        // reset.
        if (playerView.getPlayerMode() != SuperPlayerDef.PlayerMode.FLOAT) {
            playerView.resetPlayer();
        }
    }
}
