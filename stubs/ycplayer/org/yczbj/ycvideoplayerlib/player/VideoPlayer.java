/* Stand-in for a device/outside service SDK that cannot be had here: it lets the app's code run. */
package org.yczbj.ycvideoplayerlib.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import org.yczbj.ycvideoplayerlib.controller.VideoPlayerController;

import java.util.Map;

/** Video player view stand-in (a renderer): it records what it was asked to play and shows its controller. */
public class VideoPlayer extends FrameLayout {
    public int playerType;
    public String url;
    public VideoPlayerController controller;
    public boolean playing;

    public VideoPlayer(Context context) {
        super(context);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public void setUp(String url, Map<String, String> headers) {
        this.url = url;
    }

    public void setController(VideoPlayerController controller) {
        removeView(this.controller);
        this.controller = controller;
        addView(controller);
    }

    public void start() {
        playing = url != null;
    }

    public void release() {
        playing = false;
    }
}
