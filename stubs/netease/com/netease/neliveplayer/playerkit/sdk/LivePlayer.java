/* Stand-in for a device/outside service SDK that cannot be had here: it lets the app's code run. */
package com.netease.neliveplayer.playerkit.sdk;

import android.os.Handler;
import android.os.Looper;

import com.netease.neliveplayer.playerkit.core.view.BaseTextureView;
import com.netease.neliveplayer.playerkit.sdk.model.MediaInfo;
import com.netease.neliveplayer.playerkit.sdk.model.VideoOptions;
import com.netease.neliveplayer.playerkit.sdk.model.VideoScaleMode;

/**
 * A live stream player (a renderer): it records the address, options and view it was given;
 * start marks it playing and reports onPreparing and onPrepared to its observer on the main thread.
 */
public class LivePlayer {
    public final String url;
    public final VideoOptions options;
    public BaseTextureView renderView;
    public boolean playing;
    private LivePlayerObserver observer;

    LivePlayer(String url, VideoOptions options) {
        this.url = url;
        this.options = options;
    }

    public void registerPlayerObserver(LivePlayerObserver observer, boolean register) {
        this.observer = register ? observer : null;
    }

    public void setupRenderView(BaseTextureView view, VideoScaleMode mode) {
        renderView = view;
    }

    public void start() {
        playing = true;
        final LivePlayerObserver o = observer;
        if (o != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                o.onPreparing();
                o.onPrepared(new MediaInfo());
            });
        }
    }

    public void stop() {
        playing = false;
    }
}
