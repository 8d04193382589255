/* Stand-in for the JMRTC calling SDK (a device service): records the calls it was asked for. */
package cn.jiguang.jmrtc.api;

import android.os.Handler;
import android.os.Looper;

import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Calling engine without audio or a peer device: a call to a user goes out and connects at once
 * (no one rings), a hang-up disconnects it; a call from another user (ring) waits to be accepted.
 * Events reach the listener on the main thread.
 */
public class JMRtcClient {
    public enum DisconnectReason { hangup }

    private static final JMRtcClient INSTANCE = new JMRtcClient();
    /** User names of each call started; accepts and hang-ups asked for. */
    public final List<String> called = new ArrayList<>();
    public int accepted, hangups;
    public boolean audio = true, speaker;
    private JMRtcListener listener;
    private JMRtcSession session;
    private boolean invited;

    public static JMRtcClient getInstance() {
        return INSTANCE;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public synchronized void initEngine(final JMRtcListener l) {
        listener = l;
        if (l != null) post(() -> l.onEngineInitComplete(0, "Success"));
    }

    public synchronized void releaseEngine() {
        listener = null;
        session = null;
        invited = false;
    }

    public synchronized void call(List<UserInfo> users, JMSignalingMessage.MediaType type, final BasicCallback callback) {
        final JMRtcListener l = listener;
        final boolean ok = l != null && session == null && users != null && !users.isEmpty() && !users.contains(null);
        if (ok) {
            for (UserInfo u : users) called.add(u.getUserName());
            final JMRtcSession s = session = new JMRtcSession();
            post(() -> {
                l.onCallOutgoing(s);
                l.onCallConnected(s, null);
            });
        }
        post(() -> callback.gotResult(ok ? 0 : 7100001, ok ? "Success" : "call failed"));
    }

    /** Another user's call reaches this device: the listener is told it is invited. */
    public synchronized void ring() {
        final JMRtcListener l = listener;
        if (l == null || session != null) return;
        final JMRtcSession s = session = new JMRtcSession();
        invited = true;
        post(() -> l.onCallInviteReceived(s));
    }

    /** Connects the call this device was invited to, if any. */
    public synchronized void accept(final BasicCallback callback) {
        accepted++;
        final JMRtcListener l = listener;
        final JMRtcSession s = invited ? session : null;
        invited = false;
        post(() -> {
            if (s != null && l != null) l.onCallConnected(s, null);
            callback.gotResult(s != null ? 0 : 7100002, s != null ? "Success" : "no incoming call");
        });
    }

    public synchronized void hangup(final BasicCallback callback) {
        hangups++;
        final JMRtcListener l = listener;
        final boolean ok = session != null;
        session = null;
        invited = false;
        post(() -> {
            if (ok && l != null) l.onCallDisconnected(DisconnectReason.hangup);
            callback.gotResult(ok ? 0 : 7100002, ok ? "Success" : "no call");
        });
    }

    public void enableAudio(boolean enable) {
        audio = enable;
    }

    public void enableSpeakerphone(boolean enable) {
        speaker = enable;
    }
}
