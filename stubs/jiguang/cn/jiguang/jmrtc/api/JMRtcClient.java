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
 * (no one rings), a hang-up disconnects it. Events reach the listener on the main thread.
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

    /** Nothing invites this device, so there is no call to accept. */
    public synchronized void accept(final BasicCallback callback) {
        accepted++;
        post(() -> callback.gotResult(7100002, "no incoming call"));
    }

    public synchronized void hangup(final BasicCallback callback) {
        hangups++;
        final JMRtcListener l = listener;
        final boolean ok = session != null;
        session = null;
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
