/* Stand-in for a device/outside service SDK that cannot be had here: it lets the app's code run. */
package com.netease.LSMediaCapture;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.vcloud.video.effect.VideoEffect;
import com.netease.vcloud.video.render.NeteaseView;

/**
 * Camera and RTMP push stand-in (a device): it records what it was asked to preview and push and
 * reports the SDK's events to the message handler on the main thread: 23 preview started, 24
 * streaming started, 25 streaming stopped. Only rtmp:// addresses can be pushed to.
 */
public class lsMediaCapture {
    public static final int MSG_START_PREVIEW_FINISHED = 23;
    public static final int MSG_START_LIVESTREAMING_FINISHED = 24;
    public static final int MSG_STOP_LIVESTREAMING_FINISHED = 25;

    /** The capture made last, for a look at what it was asked. */
    public static lsMediaCapture last;

    public enum StreamType { AUDIO, VIDEO, AV }
    public enum FormatType { MP4, RTMP, RTMP_AND_MP4 }
    public enum VideoQuality { LOW, MEDIUM, HIGH, SUPER, SUPER_HIGH }

    public static class LsMediaCapturePara {
        Context context;
        lsMessageHandler handler;

        public void setContext(Context context) {
            this.context = context;
        }

        public void setMessageHandler(lsMessageHandler handler) {
            this.handler = handler;
        }

        /**
         * Ignored in this stub, unlike the SDK, which sets how much it logs.
         */
        public void setLogLevel(lsLogUtil.LogLevel level) {
        }

        public void setUploadLog(boolean upload) {
        }
    }

    public static class LiveStreamingPara {
        public StreamType streamType;
        public FormatType formatType;
        public boolean qosOn;

        public void setStreamType(StreamType streamType) {
            this.streamType = streamType;
        }

        public void setFormatType(FormatType formatType) {
            this.formatType = formatType;
        }

        public void setQosOn(boolean qosOn) {
            this.qosOn = qosOn;
        }
    }

    private final lsMessageHandler handler;
    public NeteaseView preview;
    public VideoQuality quality;
    public boolean mirror;
    public int beautyLevel;
    public float filterStrength;
    public VideoEffect.FilterType filterType;
    public String url;
    public boolean streaming;
    public boolean initialised;
    public boolean released;
    public int cameraSwitches;

    public lsMediaCapture(LsMediaCapturePara para) {
        handler = para.handler;
        last = this;
    }

    private void report(final int event) {
        new Handler(Looper.getMainLooper()).post(() -> handler.handleMessage(event, null));
    }

    /**
     * No camera is opened here: frontCamera, useFilter and scale are ignored, and preview-started
     * is reported at once.
     */
    public void startVideoPreview(NeteaseView view, boolean frontCamera, boolean useFilter, VideoQuality quality, boolean scale) {
        preview = view;
        this.quality = quality;
        report(MSG_START_PREVIEW_FINISHED);
    }

    public void setBeautyLevel(int level) {
        beautyLevel = level;
    }

    public void setFilterStrength(float strength) {
        filterStrength = strength;
    }

    public void setFilterType(VideoEffect.FilterType type) {
        filterType = type;
    }

    public void setVideoMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public boolean initLiveStream(LiveStreamingPara para, String url) {
        this.url = url;
        initialised = url != null && url.startsWith("rtmp://");
        return initialised;
    }

    public void startLiveStreaming() {
        if (initialised && !streaming) {
            streaming = true;
            report(MSG_START_LIVESTREAMING_FINISHED);
        }
    }

    public void stopLiveStreaming() {
        if (streaming) {
            streaming = false;
            report(MSG_STOP_LIVESTREAMING_FINISHED);
        }
    }

    /**
     * Only counts calls in this stub; the SDK flips between the front and back cameras.
     */
    public void switchCamera() {
        cameraSwitches++;
    }

    /**
     * Empty in this stub; the SDK stops the camera preview.
     */
    public void stopVideoPreview() {
    }

    public void destroyVideoPreview() {
        preview = null;
    }

    public void uninitLsMediaCapture(boolean uninitVideo) {
        initialised = false;
        released = true;
    }
}
