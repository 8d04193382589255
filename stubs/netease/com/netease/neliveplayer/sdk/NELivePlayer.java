/* Stand-in for a device/outside service SDK that cannot be had here: it lets the app's code run. */
package com.netease.neliveplayer.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.netease.neliveplayer.sdk.model.NEAutoRetryConfig;
import com.netease.neliveplayer.sdk.model.NESDKConfig;

import java.util.List;
import java.util.Map;

/**
 * Stream player stand-in (a renderer): it records the address and display it was given;
 * prepareAsync reports onPrepared on the main thread, start marks it playing.
 */
public class NELivePlayer {
    public interface OnPreparedListener { void onPrepared(NELivePlayer p); }
    public interface OnVideoSizeChangedListener { void onVideoSizeChanged(NELivePlayer p, int width, int height, int sarNum, int sarDen); }
    public interface OnCompletionListener { void onCompletion(NELivePlayer p); }
    public interface OnErrorListener { boolean onError(NELivePlayer p, int what, int extra); }
    public interface OnBufferingUpdateListener { void onBufferingUpdate(NELivePlayer p, int percent); }
    public interface OnInfoListener { boolean onInfo(NELivePlayer p, int what, int extra); }
    public interface OnSeekCompleteListener { void onSeekComplete(NELivePlayer p); }
    public interface OnCurrentRealTimeListener { void onCurrentRealTime(long time); }
    public interface OnCurrentSyncTimestampListener { void onCurrentSyncTimestamp(long time); }
    public interface OnCurrentSyncContentListener { void onCurrentSyncContent(List<String> content); }
    public interface OnSubtitleListener { void onSubtitle(boolean hide, int pageId, String content); }
    public interface OnDataUploadListener {
        boolean onDataUpload(String url, String content);
        boolean onDocumentUpload(String url, Map<String, String> files, Map<String, String> texts);
    }

    /** The player made last, for a look at what it was asked to play. */
    public static NELivePlayer last;
    public String dataSource;
    public SurfaceHolder display;
    public NEAutoRetryConfig retryConfig;
    public boolean playing;
    public boolean released;
    private OnPreparedListener preparedListener;

    public static void init(Context context, NESDKConfig config) {
    }

    public static NELivePlayer create() {
        last = new NELivePlayer();
        return last;
    }

    /**
     * These setters ignore their arguments, whereas the SDK player applies them and calls the
     * listeners it is given; only the prepared listener is kept, so no error, completion or info
     * callback ever comes.
     */
    public void setBufferStrategy(int strategy) {}
    public void setHardwareDecoder(boolean hardware) {}
    public void setMirror(boolean mirror) {}
    public void setOnPreparedListener(OnPreparedListener l) { preparedListener = l; }
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {}
    public void setOnCompletionListener(OnCompletionListener l) {}
    public void setOnErrorListener(OnErrorListener l) {}
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {}
    public void setOnInfoListener(OnInfoListener l) {}
    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {}
    public void setOnCurrentRealTimeListener(long interval, OnCurrentRealTimeListener l) {}
    public void setOnCurrentSyncTimestampListener(long interval, OnCurrentSyncTimestampListener l) {}
    public void setOnCurrentSyncContentListener(OnCurrentSyncContentListener l) {}
    public void setOnSubtitleListener(OnSubtitleListener l) {}

    public void setDataSource(String path) throws java.io.IOException {
        dataSource = path;
    }

    public void setDisplay(SurfaceHolder holder) {
        display = holder;
    }

    public void setAutoRetryConfig(NEAutoRetryConfig config) {
        retryConfig = config;
    }

    /**
     * The SDK opens the source before onPrepared; here nothing loads, and onPrepared is just
     * posted to the main thread, skipped if release came first.
     */
    public void prepareAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (preparedListener != null && !released) preparedListener.onPrepared(this);
        });
    }

    public void start() {
        playing = true;
    }

    public void release() {
        playing = false;
        released = true;
    }
}
