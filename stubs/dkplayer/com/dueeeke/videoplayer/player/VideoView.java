// Stand-in for the DKPlayer video view (a video renderer that cannot be had here): it draws nothing and records what it was asked to play and where.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dueeeke.videocontroller.StandardVideoController;

/** start() plays the URL from the position last sought to; the state changes reach the listener. */
public class VideoView extends FrameLayout {

    public static final int SCREEN_SCALE_DEFAULT = 0;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;

    /** What it was asked to play: the URL, the position (ms), looping, full screen, the controller, the state. */
    public String url;
    public long position;
    public boolean looping;
    public boolean fullScreen;
    public StandardVideoController controller;
    public int state = STATE_IDLE;
    private OnStateChangeListener listener;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnStateChangeListener {
        void onPlayerStateChanged(int playerState);

        void onPlayStateChanged(int playState);
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    public void setUrl(String url) {
        this.url = url;
        position = 0;
    }

    public void setScreenScaleType(int type) {
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setVideoController(StandardVideoController controller) {
        this.controller = controller;
    }

    public void startFullScreen() {
        fullScreen = true;
    }

    public boolean onBackPressed() {
        boolean wasFull = fullScreen;
        fullScreen = false;
        return wasFull;
    }

    public void start() {
        setState(STATE_PLAYING);
    }

    public void pause() {
        if (state == STATE_PLAYING) setState(STATE_PAUSED);
    }

    public void resume() {
        if (state == STATE_PAUSED) setState(STATE_PLAYING);
    }

    public void release() {
        setState(STATE_IDLE);
    }

    public void seekTo(long position) {
        this.position = position;
    }

    public long getCurrentPosition() {
        return position;
    }

    private void setState(int newState) {
        state = newState;
        if (listener != null) listener.onPlayStateChanged(newState);
    }
}
