/*
 * Plays a video full screen and on a loop from the "videoUrl" intent extra, and syncs the watch
 * position with the server when a "videoId" extra is present. On the first switch to playing,
 * getWatchLastPosition fetches the saved position and seeks to it. The title bar's back button
 * calls endWatch to post the current position, and the activity finishes once the server has
 * answered. The lifecycle callbacks pause, resume and release the player so it follows the
 * activity.
 */
package com.live.live.discover.post_news;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videocontroller.component.GestureView;
import com.dueeeke.videocontroller.component.TitleView;
import com.dueeeke.videocontroller.component.VodControlView;
import com.dueeeke.videoplayer.player.VideoView;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.POST_WATCH_VIDEO_END_REQ;
import com.live.live.R;
import com.live.live.commom.BaseActivity;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class VideoCompletePlayActivity extends BaseActivity {

    private VideoView mVideoView;
    /**
     * Set on the first STATE_PLAYING so the saved position is requested only once per activity.
     */
    private boolean mPositionRestored;

    @Override
    public int setR_Layout() {
        return R.layout.activity_video_complete_play;
    }

    @Override
    public void baseInitialization() {

    }

    @Override
    public void viewInitialization() {
        showSysBar();
        String videoUrl = getIntent().getStringExtra("videoUrl");
        // May be absent; every server call below is skipped when it is empty.
        final String videoId = getIntent().getStringExtra("videoId");
        mVideoView = findViewById(R.id.player);
        //设置视频地址
        mVideoView.setUrl(videoUrl);
        mVideoView.setScreenScaleType(VideoView.SCREEN_SCALE_DEFAULT);
        //设置控制器
        StandardVideoController controller = new StandardVideoController(this);
        controller.setEnableOrientation(true);
        TitleView titleView = new TitleView(this);
        // Back reports the current position, and the activity finishes once the server answers, on
        // success or error. With no videoId this button finishes the activity directly.
        titleView.getView().findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(videoId)) {
                    endWatch(videoId, String.valueOf(mVideoView.getCurrentPosition()));
                } else {
                    finish();
                }
            }
        });
        controller.addControlComponent(titleView);
        VodControlView vodControlView = new VodControlView(this);
        // The full-screen toggle is hidden because the player is always opened full screen here.
        vodControlView.getView().findViewById(R.id.fullscreen).setVisibility(View.GONE);
        controller.addControlComponent(vodControlView);
        GestureView gestureView = new GestureView(this);
        controller.addControlComponent(gestureView);
        //打开循环播放
        mVideoView.setLooping(true);
        mVideoView.setVideoController(controller);
        // Entered before start, so playback begins already in full screen.
        mVideoView.startFullScreen();
        mVideoView.setOnStateChangeListener(new VideoView.OnStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {

            }

            @Override
            public void onPlayStateChanged(int playState) {
                // The saved position is fetched and applied only the first time playback starts,
                // not when it resumes.
                if (playState == VideoView.STATE_PLAYING && !mPositionRestored) {
                    mPositionRestored = true;
                    if (!TextUtils.isEmpty(videoId)) {
                        //获取上次停留的位置
                        getWatchLastPosition(videoId);
                    }
                }
            }
        });
        mVideoView.start();
    }

    @Override
    public void doBusiness() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null) {
            mVideoView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.release();
        }
    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first, for example to leave full screen, and the activity
        // handles it only when the player declines. Unlike the title bar's back button, this path
        // posts no watch position.
        if (mVideoView != null && !mVideoView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Clears the hide-navigation and immersive-sticky flags, each behind its own API-level check,
     * and then the window's fullscreen flag, so the status and navigation bars stay visible around
     * the player.
     */
    private void showSysBar() {
        int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= 16) {
            uiOptions &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        if (Build.VERSION.SDK_INT >= 19) {
            uiOptions &= ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 获取上次停留的位置
     */
    private void getWatchLastPosition(String videoId) {
        // Reuses the end-watch request type, pointed at the begin URL and sent as a GET that
        // carries only the video id.
        POST_WATCH_VIDEO_END_REQ req = new POST_WATCH_VIDEO_END_REQ(NET_URL.WATCH_VIDEO_BEGIN);
        // Integer.valueOf throws NumberFormatException for an id that is not a plain integer.
        req.videoId = Integer.valueOf(videoId);
        OkHttpClientImp.get(req)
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
                    public void onNext(IRespones value) {
                        String obj = value.getData().getObj();
                        // obj holds the saved position as a string; empty or "0" leaves playback
                        // at the start, otherwise it is parsed as a long, e.g. "15000" seeks to
                        // 15000.
                        if (!TextUtils.isEmpty(obj) && !"0".equals(obj)) {
                            mVideoView.seekTo(Long.valueOf(obj));
                        }
                    }

                    // A failed lookup is ignored and playback simply continues from the start.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 观看视频统计
     */
    private void endWatch(String videoId, String duration) {
        POST_WATCH_VIDEO_END_REQ req = new POST_WATCH_VIDEO_END_REQ(NET_URL.WATCH_VIDEO_END);
        req.videoId = Integer.valueOf(videoId);
        // The current playback position is sent as text, e.g. 42000 becomes "42000".
        req.duration = duration;
        OkHttpClientImp.post(req)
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
                    public void onNext(IRespones value) {
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        finish();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
