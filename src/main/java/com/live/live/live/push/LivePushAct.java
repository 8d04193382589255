/*
 * Runs the broadcaster's side of a live session. It combines a camera preview and RTMP push, a
 * chat room shown beside the video, and server calls that mark the live as started and ended.
 * Setup reads the push URL, room id and live record from the Intent. It then loads gifts, enters
 * the chat room and registers for its events, while view setup starts the preview and wires the
 * controls. A start click runs stream init on a worker thread. Pushing begins only after the
 * server answers the start request, and capture events then drive toasts, button state and delayed
 * exits through handleMessage. onDestroy tears the capture down, posts the end request and then
 * leaves the chat room.
 */
package com.live.live.live.push;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.im.android.api.ChatRoomManager;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.event.ChatRoomMessageEvent;
import cn.jpush.im.android.api.model.ChatRoomInfo;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.api.BasicCallback;

import com.alibaba.fastjson.JSON;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.BASE_REQ;
import com.live.live.NET.REQ.POST_GET_INFO;
import com.live.live.NET.REQ.START_LIVE_REQ;
import com.live.live.R;
import com.live.live.commom.BaseActivity;
import com.live.live.commom.constant.MyApplication;
import com.live.live.commom.entity.ChatMessageEntity;
import com.live.live.commom.entity.CourseNodeEntity;
import com.live.live.commom.entity.GiftEntity;
import com.live.live.commom.entity.UserInfoEntiy;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.GlideUtils;
import com.live.live.commom.utils.T;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.live.push.adapter.LivePushAdapter;
import com.live.live.live.red.send_red.SendRedAct;
import com.netease.LSMediaCapture.Statistics;
import com.netease.LSMediaCapture.lsLogUtil;
import com.netease.LSMediaCapture.lsMediaCapture;
import com.netease.LSMediaCapture.lsMessageHandler;
import com.netease.vcloud.video.effect.VideoEffect;
import com.netease.vcloud.video.render.NeteaseView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Receives every capture event in handleMessage, because baseInitialization registers this
 * activity as the capture's message handler.
 */
public class LivePushAct extends BaseActivity implements lsMessageHandler {

    /**
     * Created in baseInitialization and set to null in release. getNumInfo's callback uses the
     * null value as its signal to stop polling.
     */
    private lsMediaCapture mLSMediaCapture = null;
    private lsMediaCapture.LiveStreamingPara mLiveStreamingPara;
    private String mliveStreamingURL;
    private LivePushAdapter adapter;
    /**
     * Read from the Intent with a default of 0, so it holds a value after baseInitialization even
     * when the extra is missing.
     */
    private Long room_id;
    private EditText content_et;
    private TextView user_name_tv, num_tv;
    private ImageView user_logo_iv;
    private ImageView startPauseResumeBtn;
    private TextView startLiveTip;
    /**
     * The live record passed under the "user" extra. startLive and overLive both read its id and
     * cid, so the Intent must carry it.
     */
    private UserInfoEntiy.LiveBean entiy;

    @Override
    public void baseInitialization() {
        // The capture reports back to this activity, which is what routes its events into
        // handleMessage.
        lsMediaCapture.LsMediaCapturePara lsMediaCapturePara = new lsMediaCapture.LsMediaCapturePara();
        lsMediaCapturePara.setContext(getApplicationContext());
        lsMediaCapturePara.setMessageHandler(this);
        lsMediaCapturePara.setLogLevel(lsLogUtil.LogLevel.INFO);
        lsMediaCapturePara.setUploadLog(true);
        mLSMediaCapture = new lsMediaCapture(lsMediaCapturePara);
        mLiveStreamingPara = new lsMediaCapture.LiveStreamingPara();
        mLiveStreamingPara.setStreamType(lsMediaCapture.StreamType.AV);
        mLiveStreamingPara.setFormatType(lsMediaCapture.FormatType.RTMP);
        // RTMP audio and video push, with QoS enabled so the library may adapt or stop the stream
        // on a poor network (see the QoS and bad-network cases in handleMessage).
        mLiveStreamingPara.setQosOn(true);

        // Intent extras are "url" for the push address, "room_id" for the chat room and "user" for
        // the live record.
        mliveStreamingURL = getIntent().getStringExtra("url");
        room_id = getIntent().getLongExtra("room_id", 0);
        entiy = (UserInfoEntiy.LiveBean) getIntent().getSerializableExtra("user");
        // Starts the chain that ends with entering the chat room and registering for its message
        // events.
        getGiftList();
    }

    private void showSysBar() {
        // On API 12 to 18 the navigation and status bars are hidden. API 19 and later also add
        // IMMERSIVE_STICKY, so bars swiped into view hide again. API 11 and below are left
        // unchanged.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Polls the room's member count every 5000 ms. Each reply schedules the next call on mHandler,
     * so the loop runs until release clears the handler's callbacks or nulls the capture.
     * getUserInfo starts the loop on success.
     */
    public void getNumInfo() {
        Set<Long> set = Collections.singleton(room_id);
        ChatRoomManager.getChatRoomInfos(set, new RequestCallback<List<ChatRoomInfo>>() {
            @Override
            public void gotResult(int i, String s, List<ChatRoomInfo> chatRoomInfos) {
                // Once release has nulled the capture, the reply is dropped and no further poll is
                // scheduled.
                if (mLSMediaCapture == null) {
                    return;
                }
                // Only one id is queried, so the first entry is this room. The count is shown only
                // for result code 0 with a non-empty list.
                if (i == 0 && chatRoomInfos != null && !chatRoomInfos.isEmpty()) {
                    num_tv.setText("当前在线人数: " + String.valueOf(chatRoomInfos.get(0).getTotalMemberCount()));
                }
                // The next poll is scheduled even after a failed query, so one error does not end
                // the loop.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getNumInfo();
                    }
                }, 5000);
            }
        });
    }

    @Override
    public void viewInitialization() {
        showSysBar();
        setBackPress();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Window brightness is set to 0.7 on the 0 to 1 scale while the screen is kept on.
        lp.screenBrightness = 0.7f;
        getWindow().setAttributes(lp);
        NeteaseView videoCaptureView = (NeteaseView) findViewById(R.id.videoview);
        lsMediaCapture.VideoQuality videoQuality = lsMediaCapture.VideoQuality.SUPER;
        // The preview runs from view setup onward, well before any push starts; the stream itself
        // is only set up when the start button is clicked.
        mLSMediaCapture.startVideoPreview(videoCaptureView, true, true, videoQuality, false);
        mLSMediaCapture.setBeautyLevel(5);
        mLSMediaCapture.setFilterStrength(0.5f);
        mLSMediaCapture.setFilterType(VideoEffect.FilterType.clean);

        adapter = new LivePushAdapter(getMContext());
        RecyclerView msg_rv = $(R.id.msg_rv);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getMContext());
        msg_rv.setLayoutManager(layoutManager);
        msg_rv.setAdapter(adapter);

        user_name_tv = $(R.id.user_name_tv);
        user_logo_iv = $(R.id.user_logo_iv);
        num_tv = $(R.id.num_tv);
        startPauseResumeBtn = (ImageView) findViewById(R.id.live_start_btn);
        startLiveTip = (TextView) findViewById(R.id.live_start_tip);
        // Only the "确定" (negative) button calls finish, which leads to onDestroy and release. The
        // other button just dismisses the dialog.
        $(R.id.close_ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getMContext());
                builder.setMessage("是否退出直播间");
                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                builder.show();
            }
        });


        startPauseResumeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clicks within 1000 ms of the last accepted click are ignored. For example, an
                // accepted click at 10,000 ms makes a click at 10,600 ms return here because 600 <
                // 1000.
                long currentTime = System.currentTimeMillis();
                if (currentTime - clickTime < 1000) {
                    return;
                }
                clickTime = currentTime;

                // In the start branch the button is re-enabled right after the worker starts. In
                // the stop branch it stays disabled until the capture reports stop complete (case
                // 25).
                startPauseResumeBtn.setClickable(false);

                if (!m_liveStreamingOn) {
                    // A non-null mThread means an earlier start is still running on the worker.
                    if (mThread != null) {
                        showToast("正在开启直播，请稍后。。。");
                        return;
                    }
                    showToast("初始化中。。。");
                    // startAV runs stream init off the main thread. On failure the screen exits
                    // after 5000 ms. mThread is cleared at the end so a later click can start
                    // again.
                    mThread = new Thread() {
                        @Override
                        public void run() {
                            boolean ret = startAV();
                            if (!ret) {
                                showToast("直播开启失败，请仔细检查推流地址, 正在退出当前界面。。。");
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 5000);
                            }
                            mThread = null;
                        }
                    };
                    mThread.start();
                    startPauseResumeBtn.setClickable(true);
                    // The icon switches to stop as soon as the worker starts, before startAV's
                    // result is known.
                    startPauseResumeBtn.setImageResource(R.mipmap.stop);
                } else {
                    showToast("停止直播中，请稍等。。。");
                    // m_liveStreamingOn is not cleared here; it is cleared when the capture
                    // reports stop complete (case 25).
                    stopAV();
                    startPauseResumeBtn.setImageResource(R.mipmap.restart);
                }

            }
        });
        content_et = (EditText) $(R.id.content_et);
        content_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only an action id equal to KeyEvent.KEYCODE_BACK sends and consumes the event,
                // and empty text is consumed without sending. Any other id returns false so
                // default handling applies.
                if (actionId == KeyEvent.KEYCODE_BACK) {
                    String content = content_et.getText().toString();
                    if (!TextUtils.isEmpty(content)) {
                        sendMsg(content);
                        content_et.setText("");
                    }
                    return true;
                }
                return false;
            }
        });

        $(R.id.red_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Request code 201 is the one onActivityResult matches to send the red packet.
                if (!ToolUtils.checkLogin()) {
                    T.showLong(getMContext(), "请登录");
                    return;
                }
                Intent intent = new Intent(getMContext(), SendRedAct.class);
                startActivityForResult(intent, 201);

            }
        });
        // Loads the welcome text into the message list. A failure leaves it unset without any
        // message.
        getWelcome();
    }

    /**
     * Does nothing once release has nulled the capture.
     */
    private void stopAV() {
        if (null != mLSMediaCapture) {
            mLSMediaCapture.stopLiveStreaming();
        }
    }

    /**
     * Called by the chat SDK after getGiftList registers this receiver. The first event delivered
     * is dropped through isFirst, and every later batch is appended to the list.
     */
    public void onEventMainThread(ChatRoomMessageEvent event) {
        if (isFirst) {
            isFirst = false;
            return;
        }
        Log.d("tag", "ChatRoomMessageEvent received .");
        List<cn.jpush.im.android.api.model.Message> msgs = event.getMessages();
        adapter.add(msgs);
    }

    /**
     * Runs on the start worker thread. It returns true as soon as init succeeds, but actual
     * pushing waits for startLive's server reply. If init fails it returns false and the caller
     * exits the screen.
     */
    private boolean startAV() {
        m_liveStreamingInitFinished = mLSMediaCapture.initLiveStream(mLiveStreamingPara, mliveStreamingURL);
        if (null != mLSMediaCapture && m_liveStreamingInitFinished) {
            startLive();
            return true;
        }
        return m_liveStreamingInitFinished;
    }

    /**
     * Reports the start with the live id, the cid and, when the Intent carries a "bean" course
     * node, its course and node ids. The response body is mapped to "", so any reply that arrives
     * starts the push. An error only shows its message, and nothing is pushed.
     */
    public void startLive() {
        START_LIVE_REQ req = new START_LIVE_REQ(NET_URL.START_LIVE);
        req.liveId = entiy.getId();
        req.cid = entiy.getCid();
        // This local shadows the entiy field; the field was already read for liveId and cid above.
        CourseNodeEntity entiy = (CourseNodeEntity) getIntent().getSerializableExtra("bean");
        if (entiy != null) {
            req.courseId = entiy.getCourseId();
            req.courseNodeId = entiy.getId();
        }
        req.dev = "1";
        // The request is subscribed on the main thread, mapped on an io thread and observed back
        // on the main thread, so onNext may touch the capture and views.
        OkHttpClientImp.post(req)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, String>() {
                    @Override
                    public String apply(IRespones iRespones) throws Exception {
                        return "";
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String o) {
                        mLSMediaCapture.startLiveStreaming();
                        m_liveStreamingOn = true;
                    }

                    @Override
                    public void onError(Throwable e) {
                        T.showLong(getMContext(), e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    @Override
    public void doBusiness() {
        // Loads the user's avatar and name; its success also starts the member-count poll.
        getUserInfo();
    }

    /**
     * Created when the activity is constructed on the main thread, so it runs posted runnables
     * there. It carries the polling and delayed finish calls, and receives forwarded stats
     * messages that it passes to super without acting on them.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    public void sendMsg(String data) {
        // room_id is boxed, so this check guards against a missing value before the conversation
        // lookup.
        if(room_id==null){
            T.showShort(getMContext(),"初始化中");
            return;
        }
        Conversation conversation = JMessageClient.getChatRoomConversation(room_id);
        // A null conversation means this client has no chat-room conversation for the id, for
        // example before enterChatRoom has completed. Nothing is sent in that case.
        if (conversation == null) {
            T.showShort(getMContext(), "当前直播间暂无观众");
            return;
        }
        final cn.jpush.im.android.api.model.Message msg = conversation.createSendTextMessage(data);
        // The message is added to the local list only when the send result is 0, so failed sends
        // never show.
        msg.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                if (i == 0) {
                    adapter.add(msg);
                }
            }
        });
        JMessageClient.sendMessage(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read only for RESULT_OK on request 201, matching the red-packet launch.
        if (resultCode == RESULT_OK && requestCode == 201) {
            doSendRed(data.getStringExtra("red_id"), data.getStringExtra("content"));
        }
    }

    /**
     * Red packet: a custom message of type "0" carrying the red id and content, added to the list
     * only when the send reports 0.
     */
    public void doSendRed(String id, String content) {
        // Type "0" marks the custom message as a red packet; doSendEndLive uses "3" for the
        // end-of-live notice.
        ChatMessageEntity entity = new ChatMessageEntity();
        entity.setType("0");
        entity.setId(id);
        entity.setContent(content);
        Conversation conversation = JMessageClient.getChatRoomConversation(room_id);
        if (conversation == null) {
            T.showShort(getMContext(), "当前直播间暂无观众");
            return;
        }
        // The entity's map becomes the custom message body, which viewers read to show the red
        // packet.
        final cn.jpush.im.android.api.model.Message msg = conversation.createSendCustomMessage(entity.getMaps());
        msg.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                if (i == 0) {
                    adapter.add(msg);
                }
            }
        });
        JMessageClient.sendMessage(msg);
    }

    /**
     * Time in ms of the last accepted start/stop click; it starts at 0, so the first click always
     * passes.
     */
    long clickTime = 0;
    /**
     * Set by startLive's reply and by the live-started event, and cleared by the stop-complete
     * event and by release. It picks the click branch and gates several error toasts.
     */
    private boolean m_liveStreamingOn = false;
    private boolean m_liveStreamingInitFinished = false;
    /**
     * Non-null only while the start worker is running.
     */
    private Thread mThread;
    /**
     * One reused toast, so new text replaces whatever is showing instead of queuing behind it.
     */
    private Toast mToast;
    /**
     * Makes onEventMainThread skip the first chat-room event it receives.
     */
    private boolean isFirst = true;

    private void switchCamera() {
        if (mLSMediaCapture != null)
            mLSMediaCapture.switchCamera();
    }

    /**
     * Callable from the start worker thread: off the main looper the update is posted with
     * runOnUiThread. The toast is created lazily on the first call.
     */
    private void showToast(final String text) {
        if (mToast == null) {
            mToast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG);
        }
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mToast.setText(text);
                    mToast.show();
                }
            });
        } else {
            mToast.setText(text);
            mToast.show();
        }
    }

    /**
     * Times in ms of the last audio and video error toasts. Starting at 0 means the first error of
     * each kind is always shown.
     */
    private long mLastVideoProcessErrorAlertTime = 0;
    private long mLastAudioProcessErrorAlertTime = 0;

    /**
     * Maps capture event codes to toasts and state changes. Codes 0, 1, 2, 8 and 12 schedule
     * finish after 3000 ms, and release cancels that if it runs first.
     */
    @Override
    public void handleMessage(int event, Object data) {
        switch (event) {

            // Audio errors are toasted at most once per 10 s while live. Errors at t and t+4 s
            // show once, since 4000 < 10000, and one at t+12 s shows again.
            case 5:
                if (m_liveStreamingOn) {
                    long time = System.currentTimeMillis() - mLastAudioProcessErrorAlertTime;
                    if (time >= 10 * 1000) {
                        showToast("音频处理出错");
                        mLastAudioProcessErrorAlertTime = System.currentTimeMillis();
                    }
                }
                break;
            // The same 10 s throttle applies to video errors, using its own timestamp.
            case 6:
                if (m_liveStreamingOn) {
                    long time = System.currentTimeMillis() - mLastVideoProcessErrorAlertTime;
                    if (time >= 10 * 1000) {
                        showToast("视频处理出错");
                        mLastVideoProcessErrorAlertTime = System.currentTimeMillis();
                    }
                }
                break;

            case 3:
                showToast("开始直播出错：" + data);
                break;
            case 4:
                // Stop errors are reported only while the live flag is still set.
                if (m_liveStreamingOn) {
                    showToast("MSG_STOP_LIVESTREAMING_ERROR" + "  " + "停止直播出错");
                }
                break;
            case 7:
                showToast("无法打开相机，可能没有相关的权限或者自定义分辨率不支持");
                break;
            case 30:
                showToast("相机切换成功");
                break;
            case 34:
                showToast("不支持闪光灯");
                break;
            // Audio recording could not start, so the screen exits after 3000 ms.
            case 12:
                showToast("无法开启；录音，可能没有相关的权限");
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 3000);
                break;
            // Codes 0, 1 and 2 share one path: all three are treated as init failures and close
            // the screen.
            case 0:
            case 1:
            case 2:
                showToast("初始化直播出错，正在退出当前界面");
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 3000);
                break;
            case 41:
                showToast("MSG_URL_FORMAT_NOT_RIGHT");
                break;
            case 9:
                showToast("MSG_URL_NOT_AUTH  直播地址不合法");
                break;
            // The push has stopped on this code, so the screen exits like the init failures.
            case 8:
                showToast("MSG_RTMP_URL_ERROR，推流已停止,正在退出当前界面");
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 3000);
                break;
            case 36:
                showToast("MSG_BAD_NETWORK_DETECT");
                break;
            case 17:
                showToast("MSG_QOS_TO_STOP_LIVESTREAMING");
                break;
            // The stop finished: clear the flag and re-enable the button that the stop click
            // disabled.
            case 25:
                showToast("停止直播已完成");
                m_liveStreamingOn = false;
                startPauseResumeBtn.setClickable(true);
                break;
            // The push is live: the info bar and input row appear, and the start button and tip
            // are hidden, so this screen offers no further start or stop after the first start.
            case 24:
                showToast("直播开始");
                m_liveStreamingOn = true;
                startPauseResumeBtn.setClickable(true);

                $(R.id.info_rl).setVisibility(View.VISIBLE);
                startPauseResumeBtn.setVisibility(View.GONE);
                startLiveTip.setVisibility(View.GONE);
                $(R.id.input_ll).setVisibility(View.VISIBLE);
                break;
            // Copies the push stats into a Bundle keyed FR, VBR, ABR, TBR, networkLevel and
            // resolution, for example "1280 x 720", and sends it to mHandler.
            case 35:
                android.os.Message msg = android.os.Message.obtain(mHandler, 35);
                Statistics s = (Statistics) data;
                Bundle bundle = new Bundle();
                bundle.putInt("FR", s.videoEncodeFrameRate);
                bundle.putInt("VBR", s.videoRealSendBitRate);
                bundle.putInt("ABR", s.audioRealSendBitRate);
                bundle.putInt("TBR", s.totalRealSendBitRate);
                bundle.putInt("networkLevel", s.networkLevel);
                bundle.putString("resolution", s.videoEncodeWidth + " x " + s.videoEncodeHeight);
                msg.setData(bundle);
                if (null != mHandler)
                    mHandler.sendMessage(msg);
                break;
            case 44:
            case 45:
                // pass the event and its payload on to the UI handler
                android.os.Message forward = android.os.Message.obtain(mHandler, event);
                forward.obj = data;
                mHandler.sendMessage(forward);
                break;
            default:
                break;

        }
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy so the capture is torn down and the end request is sent
        // while the activity still exists.
        release();
        super.onDestroy();
    }

    /**
     * Order: stop event delivery, and drop pending handler work (the polling
     * and any delayed finish()). Then stop pushing, tear down the preview, uninit the capture, and
     * null it. Last, report the end to the server; the chat room is left once that request ends.
     */
    public void release() {
        JMessageClient.unRegisterEventReceiver(this);
        if (null != mHandler)
            mHandler.removeCallbacksAndMessages(null);
        stopAV();
        // The capture is dereferenced without a null check, so release relies on
        // baseInitialization having created it and on release running only once.
        mLSMediaCapture.stopVideoPreview();
        mLSMediaCapture.destroyVideoPreview();
        mLSMediaCapture.uninitLsMediaCapture(false);
        mLSMediaCapture = null;
        if (m_liveStreamingOn)
            m_liveStreamingOn = false;
        // Reads entiy, so the live record from the Intent is still required at teardown.
        overLive();
    }

    private void leaveRoom() {
        // The leave result is ignored.
        ChatRoomManager.leaveChatRoom(room_id, new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {

            }
        });
    }

    /**
     * Reports the end with the live id and cid. On a reply it broadcasts the end-of-live notice
     * and then leaves the room; on an error it shows the message and still leaves. The toast uses
     * the application context because this runs after release in onDestroy.
     */
    public void overLive() {
        START_LIVE_REQ req = new START_LIVE_REQ(NET_URL.OVER_LIVE);
        req.liveId = entiy.getId();
        req.cid = entiy.getCid();
        OkHttpClientImp.post(req)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, String>() {
                    @Override
                    public String apply(IRespones iRespones) throws Exception {
                        return "";
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String o) {
                        doSendEndLive();
                        leaveRoom();
                    }

                    @Override
                    public void onError(Throwable e) {
                        T.showLong(MyApplication.getmContext(), e.getMessage());
                        leaveRoom();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Parses the response's data object as UserInfoEntiy on an io thread. On success it shows the
     * avatar and name and starts the member-count poll; an error only shows its message.
     */
    public void getUserInfo() {
        POST_GET_INFO req = new POST_GET_INFO(NET_URL.USER_INFO);
        OkHttpClientImp.get(req)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, UserInfoEntiy>() {
                    @Override
                    public UserInfoEntiy apply(IRespones iRespones) throws Exception {
                        return JSON.parseObject(iRespones.getData().getObj(), UserInfoEntiy.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserInfoEntiy>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UserInfoEntiy baseRespone) {
                        GlideUtils.loadUuserImageDefult(getMContext(), baseRespone.getAvatar(), user_logo_iv);
                        user_name_tv.setText(baseRespone.getCnName());
                        getNumInfo();
                    }

                    @Override
                    public void onError(Throwable e) {
                        T.showLong(getMContext(), e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * Parses the data object as a gift list and hands it to the adapter before entering the chat
     * room. An error shows the message and leaves the room unentered, so chat events never arrive.
     */
    public void getGiftList() {
        BASE_REQ req = new BASE_REQ(NET_URL.GIFT_LIST);
        OkHttpClientImp.get(req)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, List<GiftEntity>>() {
                    @Override
                    public List<GiftEntity> apply(IRespones iRespones) throws Exception {
                        return JSON.parseArray(iRespones.getData().getObj(), GiftEntity.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GiftEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<GiftEntity> baseRespone) {
                        adapter.setGifts(baseRespone);
                        ChatRoomManager.enterChatRoom(room_id, new RequestCallback<Conversation>() {
                            @Override
                            public void gotResult(int i, String s, Conversation conversation) {
                                // Registers for chat events whatever result code enterChatRoom
                                // reports.
                                JMessageClient.registerEventReceiver(getMContext());
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        T.showLong(getMContext(), e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * The response's data object is used as the welcome text as is; errors are ignored.
     */
    public void getWelcome() {
        BASE_REQ req = new BASE_REQ(NET_URL.GET_SERVICE_WELCOME);
        OkHttpClientImp.get(req)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, String>() {
                    @Override
                    public String apply(IRespones iRespones) throws Exception {
                        return iRespones.getData().getObj();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String baseRespone) {
                        adapter.setWelcome(baseRespone);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Sends a type "3" custom message with empty content to tell viewers the live has ended; the
     * send result is ignored. It is called from overLive's success, after release.
     */
    public void doSendEndLive() {
        ChatMessageEntity entity = new ChatMessageEntity();
        entity.setType("3");
        entity.setContent("");
        Conversation conversation = JMessageClient.getChatRoomConversation(room_id);
        if (conversation == null) {
            T.showShort(getMContext(), "当前课程暂未开播");
            return;
        }
        final cn.jpush.im.android.api.model.Message msg = conversation.createSendCustomMessage(entity.getMaps());
        msg.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {

            }
        });
        JMessageClient.sendMessage(msg);
    }

    @Override
    public int setR_Layout() {
        // The layout inflated for this screen, containing the preview, message list, info bar and
        // input row.
        return R.layout.act_push;
    }
}
