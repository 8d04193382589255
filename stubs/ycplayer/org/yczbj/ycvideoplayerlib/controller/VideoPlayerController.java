/* Stand-in for a device/outside service SDK that cannot be had here: it lets the app's code run. */
package org.yczbj.ycvideoplayerlib.controller;

import android.content.Context;
import android.widget.FrameLayout;

import org.yczbj.ycvideoplayerlib.inter.listener.OnCompletedListener;

/** The player's controls: a title and a completion listener. */
public class VideoPlayerController extends FrameLayout {
    public String title;
    public OnCompletedListener completedListener;

    public VideoPlayerController(Context context) {
        super(context);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOnCompletedListener(OnCompletedListener listener) {
        completedListener = listener;
    }
}
