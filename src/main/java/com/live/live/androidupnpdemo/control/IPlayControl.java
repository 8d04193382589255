/*
 * Playback and volume operations on a device; each reports through a callback parameter marked
 * @Nullable, so callers may pass null.
 */
package com.live.live.androidupnpdemo.control;

import android.support.annotation.Nullable;

import com.live.live.androidupnpdemo.control.callback.ControlCallback;
import com.live.live.androidupnpdemo.control.callback.ControlReceiveCallback;

public interface IPlayControl {
    void play(@Nullable final ControlCallback controlCallback);

    void pause(@Nullable final ControlCallback controlCallback);

    void stop(@Nullable final ControlCallback controlCallback);

    /**
     * The units of progress are not fixed here; setVolume also takes an int progress.
     */
    void seek(int progress, @Nullable final ControlCallback controlCallback);

    void playNew(String url, @Nullable final ControlCallback controlCallback);

    /**
     * Value-returning calls take ControlReceiveCallback, which adds receive to success and fail.
     */
    void getPositionInfo(@Nullable final ControlReceiveCallback callback);

    void setMute(boolean mute, @Nullable final ControlCallback callback);

    void setVolume(int progress, @Nullable final ControlCallback callback);

    void getVolume(@Nullable final ControlReceiveCallback callback);
}
