/*
 * Plays a single video full screen from the "path" and "title" intent extras. It uses the standard
 * controller and ties playback to the activity lifecycle: pause on pause, resume on resume, and
 * release on finish and on destroy.
 */
package com.live.live.discover.video_play;

import android.view.View;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.player.VideoView;
import com.live.live.R;
import com.live.live.commom.BaseActivity;

public class VideoPlayerView extends BaseActivity {
    private VideoView video_view;

    @Override
    public void doBusiness() {
    }

    @Override
    public int setR_Layout() {
        return R.layout.view_video_player;
    }

    @Override
    public void viewInitialization() {
        video_view = (VideoView) $(R.id.video_view);
        // The launching intent must supply "path"; it is handed to the player as its URL without
        // any check.
        String uri = getIntent().getStringExtra("path");
        video_view.setUrl(uri);
        StandardVideoController controller = new StandardVideoController(this);
        // The title is shown in the controller's default components; the false argument is passed
        // through as given.
        controller.addDefaultControlComponent(getIntent().getStringExtra("title"), false);
        video_view.setVideoController(controller);
        video_view.start();
        // A tap on the content container closes the player.
        $(R.id.content_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        video_view.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        video_view.resume();
    }

    /**
     * The player is released as soon as finish is requested, so playback stops before the activity
     * is actually destroyed.
     */
    @Override
    public void finish() {
        super.finish();
        video_view.release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        video_view.release();
    }

    @Override
    public void baseInitialization() {

    }
}
