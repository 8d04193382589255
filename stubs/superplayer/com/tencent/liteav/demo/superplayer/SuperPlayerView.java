// Stand-in for the Tencent SuperPlayer view (a video renderer that cannot be had here): it draws nothing and records what it was asked to play and where.
package com.tencent.liteav.demo.superplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * play(url) reports PREPARED then plays from 0; the position moves only by seekTo, and a seek to the
 * end of the video (DURATION seconds) ends it.
 */
public class SuperPlayerView extends FrameLayout {

    public static final int DURATION = 600;

    /** The last URL asked to play and the position (seconds) it was sought to. */
    public String url;
    public int position;
    private SuperPlayerDef.PlayerState state = SuperPlayerDef.PlayerState.INIT;
    private SuperPlayerDef.PlayerMode mode = SuperPlayerDef.PlayerMode.WINDOW;
    private OnPlayInfoListener infoListener;

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnSuperPlayerViewCallback {
        void onStartFullScreenPlay();

        void onStopFullScreenPlay();

        void onStartFloatWindowPlay();

        void onClickFloatCloseBtn();

        void onClickSmallReturnBtn();

        void onBack();
    }

    public interface OnPlayInfoListener {
        void onInfo(SuperPlayerDef.PlayerState playerState);
    }

    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) {
    }

    public void setOnPlayInfoListener(OnPlayInfoListener listener) {
        infoListener = listener;
    }

    public void showLoading() {
    }

    public void play(final String url) {
        this.url = url;
        position = 0;
        post(new Runnable() {
            @Override
            public void run() {
                if (url.equals(SuperPlayerView.this.url)) {
                    setState(SuperPlayerDef.PlayerState.PREPARED);
                    state = SuperPlayerDef.PlayerState.PLAYING;
                }
            }
        });
    }

    public void seekTo(int seconds) {
        position = Math.min(seconds, DURATION);
        if (position == DURATION) setState(SuperPlayerDef.PlayerState.END);
    }

    private void setState(SuperPlayerDef.PlayerState newState) {
        state = newState;
        if (infoListener != null) infoListener.onInfo(newState);
    }

    public long getCurrent() {
        return position;
    }

    public long getTotalDuration() {
        return DURATION;
    }

    public SuperPlayerDef.PlayerState getPlayerState() {
        return state;
    }

    public SuperPlayerDef.PlayerMode getPlayerMode() {
        return mode;
    }

    public void switchPlayMode(SuperPlayerDef.PlayerMode playerMode) {
        mode = playerMode;
    }

    public void onResume() {
        if (state == SuperPlayerDef.PlayerState.PAUSE) state = SuperPlayerDef.PlayerState.PLAYING;
    }

    public void onPause() {
        if (state == SuperPlayerDef.PlayerState.PLAYING) state = SuperPlayerDef.PlayerState.PAUSE;
    }

    public void release() {
        state = SuperPlayerDef.PlayerState.INIT;
    }

    public void resetPlayer() {
        url = null;
        position = 0;
    }
}
