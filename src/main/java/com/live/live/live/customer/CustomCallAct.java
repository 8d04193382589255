/*
 * Runs one voice call with a customer-service agent, either as the caller (launched with an agent
 * entity and a fee) or as the answering side (launched by start with the type flag). As caller it
 * looks up the agent's user and places an audio call. On connect it opens a server record whose id
 * is kept in reId, then charges the fee right away and on every full minute of talk. A Handler
 * ticks each second to show elapsed time, and hang-up events from the shared CallListener end the
 * timer, close any record and finish the screen. The flags isReceiver and isOver are read by the
 * timer, the observer and both network calls, and they decide which path runs.
 */
package com.live.live.live.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jiguang.jmrtc.api.JMRtcClient;
import cn.jiguang.jmrtc.api.JMSignalingMessage;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.POST_CUSTOM_REQ;
import com.live.live.R;
import com.live.live.commom.BaseActivity;
import com.live.live.commom.entity.CustomInfoEntity;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.T;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.home.view.HomeActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CustomCallAct extends BaseActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, CustomCallAct.class);
        // The type flag marks the answering side; screens opened without it default to caller mode
        // in baseInitialization.
        intent.putExtra("type", true);
        context.startActivity(intent);
    }

    private boolean isReceiver = false;
    private TextView give_up;
    private TextView hand_up;
    private TextView status_tv;
    private View ky_tv;
    private View multi_tv;
    private TextView custom_name_tv;
    private CustomInfoEntity entity;
    private String fee;
    /**
     * Id of the server record opened on connect; stays null until that request returns, and is
     * sent with the close request.
     */
    private String reId;

    @Override
    public void baseInitialization() {
        isReceiver = getIntent().getBooleanExtra("type", false);
        entity = (CustomInfoEntity) getIntent().getSerializableExtra("entity");
        fee = getIntent().getStringExtra("fee");
    }

    @Override
    public void viewInitialization() {
        give_up = (TextView) $(R.id.give_up);
        hand_up = (TextView) $(R.id.hand_up);
        status_tv = (TextView) $(R.id.status_tv);
        ky_tv = $(R.id.ky_tv);
        multi_tv = $(R.id.multi_tv);
        custom_name_tv = (TextView) $(R.id.custom_name_tv);

        // The answering side gets an accept button and no hang-up button; doHandOn swaps them once
        // the call connects.
        if (isReceiver) {
            give_up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    JMRtcClient.getInstance().accept(new BasicCallback() {
                        @Override
                        public void gotResult(int code, String message) {
                        }
                    });
                }
            });
            hand_up.setVisibility(View.GONE);
        } else {
            give_up.setVisibility(View.GONE);
            hand_up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    JMRtcClient.getInstance().hangup(new BasicCallback() {
                        @Override
                        public void gotResult(int code, String message) {

                        }
                    });
                }
            });
        }
        multi_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selection state mirrors the engine setting: the first tap selects the view and
                // passes true.
                multi_tv.setSelected(!multi_tv.isSelected());
                JMRtcClient.getInstance().enableAudio(multi_tv.isSelected());
            }
        });
        ky_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ky_tv.setSelected(!ky_tv.isSelected());
                JMRtcClient.getInstance().enableSpeakerphone(ky_tv.isSelected());
            }
        });

    }

    private long call_time = 0;
    private SimpleDateFormat sdf;
    /**
     * Starts true so nothing is charged or timed until hangOn clears it; it is set back to true on
     * hang-up and in onDestroy.
     */
    private boolean isOver = true;
    // Ticks once a second during a call; charges every full minute and closes the screen on message 1
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message, including the closing message 1, adds one second; after 60 ticks
            // call_time is 60000, the remainder is 0 and doCut is asked to charge.
            call_time += 1000;
            if (call_time % 60000 == 0) {
                doCut();
            }
            // Only while the call is live does a tick show the time and schedule the next one;
            // once isOver is set, plain ticks stop and only message 1 finishes the screen.
            if (!isOver) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        status_tv.setText(sdf.format(new Date(call_time)));
                    }
                });
                doTimekeeping();
            } else {
                if (msg.what == 1) finish();
            }

        }
    };

    public void doHandOn() {
        // The formatter is created here because the tick reads it, and ticks start only after this
        // call.
        sdf = new SimpleDateFormat("mm:ss", Locale.CHINESE);
        doTimekeeping();
        give_up.setVisibility(View.GONE);
        hand_up.setVisibility(View.VISIBLE);
        hand_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JMRtcClient.getInstance().hangup(new BasicCallback() {
                    @Override
                    public void gotResult(int code, String message) {

                    }
                });
            }
        });
    }

    public void doTimekeeping() {
        // Each tick schedules the next one through this; once hangUp nulls handler, no further
        // tick is queued.
        if (handler != null) handler.sendMessageDelayed(Message.obtain(), 1000L);
    }

    List<UserInfo> userInfos;

    @Override
    public void doBusiness() {
        // Only the caller side places the call; the answering side's call comes from the invite
        // that opened this screen.
        if (!isReceiver) {
            userInfos = new ArrayList<>();
            JMessageClient.getUserInfo(entity.getJgId(), "YOUR_JMESSAGE_APP_KEY", new GetUserInfoCallback() {
                @Override
                public void gotResult(int i, String s, UserInfo userInfo) {
                    // The list holds just the looked-up agent, making this a one-to-one audio
                    // call.
                    userInfos.add(userInfo);
                    JMRtcClient.getInstance().call(userInfos, JMSignalingMessage.MediaType.AUDIO,
                            new BasicCallback() {
                                @Override
                                public void gotResult(int i, String s) {
                                    // A non-zero code means the call was not placed, so the screen
                                    // closes after showing a notice.
                                    if (i != 0) {
                                        T.showLong(getMContext(), "拨打失败");
                                        finish();
                                    }
                                }
                            });
                }
            });

            String level = "(初级客服)";
            // An empty level or "0" keeps the first label; any other value selects the second.
            if (!TextUtils.isEmpty(entity.getLevel()) && !entity.getLevel().equals("0")) {
                level = "(高级客服)";
            }
            custom_name_tv.setText(entity.getAccount() + level);
        }

        // Registers this screen as the listener's only observer, replacing any earlier screen's
        // callbacks.
        HomeActivity.getListener().setObsever(new CallListener.Observer() {
            @Override
            public void hangUp() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        status_tv.setText("通话结束");
                    }
                });

                // The answering side opens no server record; it only stops the clock and closes
                // after 1.5 seconds. Nulling handler stops further ticks from being scheduled and
                // makes a repeated hangUp do nothing.
                if (isReceiver) {
                    isOver = true;
                    if (handler != null) {
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessageDelayed(message, 1500);
                        handler = null;
                    }
                } else {
                    if (!isOver) {
                        isOver = true;
                        // A call whose record has not come back yet has it ended when it does.
                        if (reId == null) finish();
                        else doChangeWoking(entity.getId(), true);
                    } else if (handler != null) {
                        // Reached when the caller side is already over, as before connecting or on
                        // a repeated report; the first such call schedules the delayed close and
                        // nulls handler.
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessageDelayed(message, 1500);
                        handler = null;
                    }
                }

            }

            @Override
            public void hangOn() {
                // Clearing isOver first lets doCut and the timer run; the caller then opens the
                // server record with workingStatus "0".
                isOver = false;
                if (!isReceiver) {
                    doChangeWoking(entity.getId(), false);
                }
                doHandOn();
            }

            @Override
            public void beHangUp() {
                hangUp();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isOver = true;
        // The engine is released and set up again with the shared listener, so the next call
        // starts on a fresh engine.
        JMRtcClient.getInstance().releaseEngine();
        JMRtcClient.getInstance().initEngine(CallListener.getInstance());
    }

    /**
     * Opens (isFinsh false) or closes (true) the call record on the server. workingStatus is "0"
     * to open and "2" to close, and reId goes with both. The response is mapped on an io thread to
     * its data object and delivered on the main thread.
     */
    public void doChangeWoking(String id, final boolean isFinsh) {
        POST_CUSTOM_REQ req = new POST_CUSTOM_REQ(NET_URL.CHANGE_CUSTOM_WOKING);
        req.id = id;
        req.workingStatus = "0";
        if (isFinsh) {
            req.workingStatus = "2";
        }
        req.memberId = ToolUtils.getUserId();
        req.reId = reId;
        OkHttpClientImp.post(req).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(@NonNull Disposable disposable) throws Exception {
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, String>() {
                    @Override
                    public String apply(@NonNull IRespones iRespones) throws Exception {
                        return iRespones.getData().getObj();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(@NonNull String s) {
                        // Only after the record is closed does the screen finish.
                        if (isFinsh) {
                            finish();
                        } else {
                            reId = s;
                            // Charging starts once the call's record is open, so any hang-up can end it.
                            if (isOver) doChangeWoking(entity.getId(), true);
                            else doCut();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        // A failed close still finishes the screen; a failed open leaves reId
                        // null, so a later hang-up finishes directly.
                        T.showLong(getMContext(), throwable.getMessage());
                        if (isFinsh) {
                            finish();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Charges fee to the current member once; the answering side and ended calls are never
     * charged. The response body is ignored, but an error shows its message and hangs the call up.
     */
    public void doCut() {
        if (isReceiver || isOver) return;
        POST_CUSTOM_REQ req = new POST_CUSTOM_REQ(NET_URL.CUSTOM_DEDUCTED);
        req.fee = fee;
        req.memberId = ToolUtils.getUserId();
        OkHttpClientImp.post(req).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(@NonNull Disposable disposable) throws Exception {
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, String>() {
                    @Override
                    public String apply(@NonNull IRespones iRespones) throws Exception {
                        return "";
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(@NonNull String s) {
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        T.showLong(getMContext(), throwable.getMessage());
                        JMRtcClient.getInstance().hangup(new BasicCallback() {
                            @Override
                            public void gotResult(int code, String message) {

                            }
                        });
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public int setR_Layout() {
        return R.layout.act_custom_call;
    }

    @Override
    public void onBackPressed() {
        // Back is consumed without calling super, so the screen only closes through the hang-up
        // paths.
        T.showLong(getMContext(), "通话中");
    }
}
