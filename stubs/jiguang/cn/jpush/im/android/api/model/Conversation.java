/* Stand-in for a device/outside service SDK that cannot be had here: it lets the app's code run. */
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.TextContent;

import java.util.Map;

/** A chat room as seen by the user who was logged in when it was fetched; its messages are sent as that user. */
public class Conversation {
    private final long roomId;
    private final String user;

    public Conversation(long roomId, String user) {
        this.roomId = roomId;
        this.user = user;
    }

    public Message createSendTextMessage(String text) {
        return new Message(roomId, user, new TextContent(text));
    }

    public Message createSendCustomMessage(Map<? extends String, ? extends String> values) {
        return new Message(roomId, user, new CustomContent(values));
    }
}
