/* Stand-in for a device/outside service SDK that cannot be had here: it lets the app's code run. */
package cn.jpush.im.android.api;

import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.model.ChatRoomInfo;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Chat rooms of the IM stand-in: the logged-in user enters and leaves them. On entering, the room's
 * recent messages come as one ChatRoomMessageEvent, after the callback, so a receiver registered
 * there gets them.
 */
public class ChatRoomManager {

    public static void enterChatRoom(long roomId, final RequestCallback<Conversation> callback) {
        final Conversation conversation;
        final String member;
        synchronized (JMessageClient.class) {
            member = JMessageClient.me;
            if (JMessageClient.me != null) {
                JMessageClient.members(roomId).add(JMessageClient.me);
            }
            conversation = JMessageClient.getChatRoomConversation(roomId);
        }
        JMessageClient.post(() -> callback.gotResult(conversation == null ? 871300 : 0,
                conversation == null ? "not logged in" : "Success", conversation));
        if (conversation != null) {
            JMessageClient.post(() -> JMessageClient.deliverRecent(roomId, member));
        }
    }

    public static void leaveChatRoom(long roomId, final BasicCallback callback) {
        final boolean left;
        synchronized (JMessageClient.class) {
            left = JMessageClient.members(roomId).remove(JMessageClient.me);
        }
        JMessageClient.post(() -> callback.gotResult(left ? 0 : 851003, left ? "Success" : "not in chat room"));
    }

    public static void getChatRoomInfos(Set<Long> roomIds, final RequestCallback<List<ChatRoomInfo>> callback) {
        final List<ChatRoomInfo> infos = new ArrayList<>();
        synchronized (JMessageClient.class) {
            for (Long id : roomIds) {
                infos.add(new ChatRoomInfo(id, JMessageClient.members(id).size()));
            }
        }
        JMessageClient.post(() -> callback.gotResult(0, "Success", infos));
    }
}
