/*
 * Captures the camera and pushes it as an RTMP live stream through lsMediaCapture.
 * baseInitialization builds the capture instance with this activity as its message handler.
 * viewInitialization then uses that instance to mirror the video and start a high-quality preview
 * in the NeteaseView, so it has to run after baseInitialization. Streaming does not start during
 * setup: handleMessage waits for message code 23 from the library and only then calls
 * startPushStream, which configures an audio-and-video RTMP push to a fixed address and starts it.
 * onDestroy stops the push and the preview and then uninitialises the capture instance.
 */
package com.live.live.live.view;

import android.util.Log;
import android.widget.Toast;

import com.live.live.R;
import com.live.live.commom.BaseActivity;
import com.netease.LSMediaCapture.lsLogUtil;
import com.netease.LSMediaCapture.lsMediaCapture;
import com.netease.LSMediaCapture.lsMessageHandler;
import com.netease.vcloud.video.render.NeteaseView;

public class LivePushStreamActivity extends BaseActivity implements lsMessageHandler {

    private NeteaseView videoView;
    private lsMediaCapture mLSMediaCapture;
    private lsMediaCapture.LiveStreamingPara mLiveStreamingPara;
    /**
     * Passed to startVideoPreview, and nothing in this class changes it from true.
     */
    private boolean isFront = true;

    @Override
    public void doBusiness() {

    }

    @Override
    public int setR_Layout() {
        return R.layout.activity_push;
    }

    @Override
    public void baseInitialization() {
        //1. 设置Context, lsMessageHandler回调
        lsMediaCapture.LsMediaCapturePara lsMediaCapturePara =new lsMediaCapture.LsMediaCapturePara();
        lsMediaCapturePara.setContext(getApplicationContext());
        lsMediaCapturePara.setMessageHandler(this);
        lsMediaCapturePara.setLogLevel(lsLogUtil.LogLevel.INFO);
        lsMediaCapturePara.setUploadLog(true);
        //2. 创建直播实力,config配置
        mLSMediaCapture  = new lsMediaCapture(lsMediaCapturePara);
    }

    @Override
    public void viewInitialization() {
        //1. SurfaceView
        videoView = (NeteaseView) findViewById(R.id.videoview);
        //2. 预览的视频质量配置
        lsMediaCapture.VideoQuality  videoQuality = lsMediaCapture.VideoQuality.HIGH;
        //3.设置视频镜像
        mLSMediaCapture.setVideoMirror(true);
        //4.显示摄像头数据
        mLSMediaCapture.startVideoPreview(videoView, isFront, false, videoQuality, false);
    }

    @Override
    public void handleMessage(int i, Object o) {
        Log.e("handleMessage--> i = ",i +".");
        switch (i) {
            // Codes 0 to 3 share one branch, in which each shows a connection-failure toast and
            // logs the payload's text.
            case 0:
            case 1:
            case 2:
            case 3:
                Toast.makeText(getApplicationContext(), "直播连接失败，请检查", Toast.LENGTH_SHORT).show();
                Log.e("handleMessage--> ","直播推流失败！" + o.toString());
                break;
            // Code 23 is the only trigger for pushing, and until it arrives only the preview runs.
            case 23:
                startPushStream();
                break;
            // Code 24 shows a toast that the broadcast has begun, and any other code is ignored.
            case 24:
                Toast.makeText(getApplicationContext(), "直播已经开始", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }


    /**
     * Called only from handleMessage, and each call builds a fresh LiveStreamingPara that replaces
     * the field.
     */
    private void startPushStream() {
        //1.推流参数
        mLiveStreamingPara = new lsMediaCapture.LiveStreamingPara();
        //2.显示纯视频还是纯音频
        mLiveStreamingPara.setStreamType(lsMediaCapture.StreamType.AV);
        //3.设置推流格式
        mLiveStreamingPara.setFormatType(lsMediaCapture.FormatType.RTMP);
        //4. 推流配置
        mLSMediaCapture.initLiveStream(mLiveStreamingPara, "rtmp://pbd20ad75.live.126.net/live/f0e02b725df14b23b50abf4c31740377?wsSecret=YOUR_WS_SECRET&wsTime=1584673319");
        //5.开始直播
        mLSMediaCapture.startLiveStreaming();
    }

    @Override
    public void onPointerCaptureChanged(boolean b) {
        Log.e("onPointerCapture--> ",b +".");

    }


    //5.释放资源
    @Override
    protected void onDestroy() {
        // Teardown runs in reverse order of setup: the push is stopped, then the preview is
        // stopped and destroyed, and finally the capture instance is uninitialised.
        super.onDestroy();
        mLSMediaCapture.stopLiveStreaming();
        mLSMediaCapture.stopVideoPreview();
        mLSMediaCapture.destroyVideoPreview();
        mLSMediaCapture.uninitLsMediaCapture(false);
    }
}
