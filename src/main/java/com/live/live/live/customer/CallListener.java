/*
 * Bridges call-engine events to the ringtone and to the call screen. An incoming invite starts a
 * looping default ringtone and opens CustomCallAct as the answering side. A connect stops the ring
 * and reports hangOn to the registered Observer, while a member going offline or a disconnect
 * reports hangUp. The most recently constructed instance is kept in a static field so other code
 * can fetch it, and each call screen replaces the single Observer slot through setObsever.
 */
package com.live.live.live.customer;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.SurfaceView;

import cn.jiguang.jmrtc.api.JMRtcClient;
import cn.jiguang.jmrtc.api.JMRtcListener;
import cn.jiguang.jmrtc.api.JMRtcSession;
import cn.jpush.im.android.api.model.UserInfo;

import java.io.IOException;
import java.util.List;

public class CallListener extends JMRtcListener {
    private Context mContext;
    /**
     * Holds whichever instance was constructed last; getInstance returns null until the
     * constructor has run once.
     */
    private static CallListener listener;
    private Observer observer;
    private MediaPlayer mMediaPlayer;

    /**
     * Calls stopAlarm first so the field never holds more than one player; prepare failures are
     * only logged and start still runs.
     */
    private void startAlarm() {
        stopAlarm();
        mMediaPlayer = MediaPlayer.create(mContext, getSystemDefultRingtoneUri());
        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.setLooping(true);
        try {
            mMediaPlayer.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mMediaPlayer.start();
    }
    public void setObsever(Observer observer) {
        this.observer = observer;
    }
    /**
     * Releases and clears the player, so a second call in a row does nothing and startAlarm builds
     * a fresh one.
     */
    private void stopAlarm() {
        if (mMediaPlayer!=null){
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private Uri getSystemDefultRingtoneUri() {
        return RingtoneManager.getActualDefaultRingtoneUri(mContext,
                RingtoneManager.TYPE_RINGTONE);
    }


    public CallListener(Context context) {
        this.mContext = context;
        listener = this;
    }

    public static CallListener getInstance() {
        return listener;
    }

    @Override
    public void onEngineInitComplete(int i, String s) {
        super.onEngineInitComplete(i, s);
    }

    @Override
    public void onCallOutgoing(JMRtcSession session) {
        super.onCallOutgoing(session);
    }

    @Override
    public void onCallInviteReceived(JMRtcSession session) {
        super.onCallInviteReceived(session);
        startAlarm();
        CustomCallAct.start(mContext);
    }

    @Override
    public void onCallOtherUserInvited(UserInfo userInfo, List<UserInfo> list, JMRtcSession session) {
        super.onCallOtherUserInvited(userInfo, list, session);
    }

    @Override
    public void onCallConnected(JMRtcSession session, SurfaceView localView) {
        super.onCallConnected(session, localView);
        // Ringing ends once the call connects, before the screen is told to start timing.
        stopAlarm();
        if (observer != null) {
            observer.hangOn();
        }
    }

    @Override
    public void onCallMemberJoin(UserInfo userInfo, SurfaceView remoteView) {
        super.onCallMemberJoin(userInfo, remoteView);
    }

    @Override
    public void onCallMemberOffline(UserInfo userInfo, JMRtcClient.DisconnectReason reason) {
        super.onCallMemberOffline(userInfo, reason);
        // Both this and onCallDisconnected report hangUp, so one call can reach the observer
        // twice, and the observer has to tolerate repeats.
        if (observer != null) observer.hangUp();
    }

    @Override
    public void onCallDisconnected(JMRtcClient.DisconnectReason reason) {
        super.onCallDisconnected(reason);
        stopAlarm();
        if (observer != null) observer.hangUp();
    }

    @Override
    public void onCallError(int i, String s) {
        super.onCallError(i, s);
    }

    @Override
    public void onPermissionNotGranted(String[] permissions) {
        super.onPermissionNotGranted(permissions);
    }

    @Override
    public void onRemoteVideoMuted(UserInfo userInfo, boolean isMuted) {
        super.onRemoteVideoMuted(userInfo, isMuted);
    }

    public interface Observer {
        void hangUp();
        void hangOn();
        void beHangUp();
    }
}
