/*
 * Shows a live stream to a viewer. viewInitialization binds the player, mask and tab views, fills
 * the tab bar with four titles and starts playback at once. playVideo hides the preview mask,
 * points the VideoPlayer at one fixed stream address, attaches a titled controller and starts it.
 * onDestroy releases the player, and the other BaseActivity hooks are left empty.
 */
package com.live.live.live.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.live.live.R;
import com.live.live.commom.BaseActivity;
import com.live.resoucelib.commom.ui.BinaryTabLyoutView;

import org.yczbj.ycvideoplayerlib.controller.VideoPlayerController;
import org.yczbj.ycvideoplayerlib.inter.listener.OnCompletedListener;
import org.yczbj.ycvideoplayerlib.player.VideoPlayer;

/**
 * 直播观看
 */
public class LivePlayActivityCopyForBackUp extends BaseActivity {


    private VideoPlayer video_player;
    private ImageView iv_preview_mask;

    private BinaryTabLyoutView binaryTabLyoutView;

    @Override
    public void viewInitialization() {
        video_player = (VideoPlayer) findViewById(R.id.surfaceview);
        iv_preview_mask = (ImageView) findViewById(R.id.iv_preview_mask);
        binaryTabLyoutView = (BinaryTabLyoutView) findViewById(R.id.binary_tab);
        // The four titles mean chat, course introduction, replay and customer service, and they
        // are passed with a LinearLayoutManager bound to this activity.
        binaryTabLyoutView.setTabResource(new String[]{"聊天", "课程简介", "回放", "客服"},new LinearLayoutManager(this));

        // Playback starts as soon as the views are bound, so every field playVideo uses is already
        // set.
        playVideo();
    }

    private void playVideo() {
        iv_preview_mask.setVisibility(View.GONE);
        video_player.setPlayerType(222);
        video_player.setUp("http://flvbd20ad75.live.126.net/live/f0e02b725df14b23b50abf4c31740377.flv?netease=flvbd20ad75.live.126.net", null);
        VideoPlayerController controller = new VideoPlayerController(this);
        controller.setTitle("自定义视频播放器可以播放视频拉");//视频标题
        // The completion listener is empty, so the end of the stream triggers no action here.
        controller.setOnCompletedListener(new OnCompletedListener() {
            @Override
            public void onCompleted() {
            }
        });
        video_player.setController(controller);//设置控制器，如果不想要控制器，可不设置
        video_player.start();//开始播放，不调用则不自动播放
    }

    @Override
    public void baseInitialization() {

    }

    @Override
    public void doBusiness() {

    }

    @Override
    public int setR_Layout() {
        return R.layout.activity_live_play;
    }

    @Override
    public Context getMContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // The null check covers an activity destroyed before video_player was assigned.
        if (video_player != null) {
            video_player.release();
        }
        super.onDestroy();
    }

}
