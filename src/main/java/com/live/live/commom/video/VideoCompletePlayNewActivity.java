/*
 * Plays a video full screen. forward puts the url into the intent. onCreate builds a black frame
 * holding a VideoView in code and starts playback at once. The lifecycle callbacks pause playback
 * when the screen loses the foreground and release the player on destroy.
 */
package com.live.live.commom.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the video at the "videoUrl" extra full screen, with the platform's playback controls.
 */
public class VideoCompletePlayNewActivity extends Activity {
    private VideoView videoView;

    public static void forward(Context context, String url) {
        context.startActivity(new Intent(context, VideoCompletePlayNewActivity.class).putExtra("videoUrl", url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(0xFF000000);
        videoView = new VideoView(this);
        // -1 is MATCH_PARENT for both sides, so the video view fills the black frame.
        root.addView(videoView, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
        setContentView(root);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("videoUrl")));
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Nothing here resumes playback on return; it restarts from the controller's play button.
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.stopPlayback();
    }
}
