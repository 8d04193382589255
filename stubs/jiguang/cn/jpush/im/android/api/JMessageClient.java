/* Stand-in for a device/outside service SDK that cannot be had here: it lets the app's code run. */
package cn.jpush.im.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.event.ChatRoomMessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * IM client stand-in, working inside the app's process: users (registered on first login), chat
 * rooms with their members and recent messages, and messages delivered to the event receivers of
 * the room's other members. Callbacks and onEventMainThread run on the main thread.
 */
public class JMessageClient {

    private static boolean debug;
    private static Context context;
    static final Map<String, String> users = new HashMap<>();
    static final Map<Long, Set<String>> rooms = new HashMap<>();
    /** The last RECENT messages of each room, handed to a member on entering. */
    private static final Map<Long, List<Message>> recent = new HashMap<>();
    private static final int RECENT = 50;
    private static final Map<Object, String> receivers = new IdentityHashMap<>();
    static String me;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void init(Context appContext, boolean roaming) {
        context = appContext;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Logs in; an unknown user name is registered with this password. */
    public static synchronized void login(String userName, String password, final BasicCallback callback) {
        String known = users.get(userName);
        final boolean ok = userName != null && password != null && (known == null || known.equals(password));
        if (ok) {
            users.put(userName, password);
            me = userName;
        }
        post(() -> callback.gotResult(ok ? 0 : 801004, ok ? "Success" : "invalid password"));
    }

    public static synchronized void getUserInfo(String userName, String appKey, final GetUserInfoCallback callback) {
        final UserInfo info = users.containsKey(userName) ? new UserInfo(userName) : null;
        post(() -> callback.gotResult(info == null ? 898002 : 0, info == null ? "user not exist" : "Success", info));
    }

    /** The room as the logged-in user sees it, or null when that user has not entered it. */
    public static synchronized Conversation getChatRoomConversation(long roomId) {
        Set<String> members = rooms.get(roomId);
        return me != null && members != null && members.contains(me) ? new Conversation(roomId, me) : null;
    }

    /** Events go to the receiver's onEvent/onEventMainThread methods while its user is in the room. */
    public static synchronized void registerEventReceiver(Object receiver) {
        receivers.put(receiver, me);
    }

    public static synchronized void unRegisterEventReceiver(Object receiver) {
        receivers.remove(receiver);
    }

    public static synchronized void sendMessage(final Message message) {
        Set<String> members = rooms.get(message.getTargetID());
        final boolean in = members != null && members.contains(message.getFromName());
        if (in) {
            List<Message> kept = recent.computeIfAbsent(message.getTargetID(), k -> new ArrayList<>());
            kept.add(message);
            if (kept.size() > RECENT) {
                kept.remove(0);
            }
            ChatRoomMessageEvent event = new ChatRoomMessageEvent(Collections.singletonList(message));
            for (Map.Entry<Object, String> r : receivers.entrySet()) {
                if (members.contains(r.getValue()) && !r.getValue().equals(message.getFromName())) {
                    deliver(r.getKey(), event);
                }
            }
        }
        final BasicCallback callback = message.getOnSendCompleteCallback();
        if (callback != null) {
            post(() -> callback.gotResult(in ? 0 : 847001, in ? "Success" : "not in chat room"));
        }
    }

    /** The room's recent messages as one event to the receivers of a member who has just entered. */
    static synchronized void deliverRecent(long roomId, String member) {
        List<Message> kept = recent.getOrDefault(roomId, Collections.emptyList());
        ChatRoomMessageEvent event = new ChatRoomMessageEvent(new ArrayList<>(kept));
        for (Map.Entry<Object, String> r : receivers.entrySet()) {
            if (r.getValue().equals(member)) {
                deliver(r.getKey(), event);
            }
        }
    }

    private static void deliver(final Object receiver, final Object event) {
        for (final Method m : receiver.getClass().getMethods()) {
            if (m.getName().startsWith("onEvent") && m.getParameterTypes().length == 1
                    && m.getParameterTypes()[0].isInstance(event)) {
                m.setAccessible(true);
                post(() -> {
                    try {
                        m.invoke(receiver, event);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                });
            }
        }
    }

    static Set<String> members(long roomId) {
        Set<String> members = rooms.get(roomId);
        if (members == null) {
            members = new HashSet<>();
            rooms.put(roomId, members);
        }
        return members;
    }
}
