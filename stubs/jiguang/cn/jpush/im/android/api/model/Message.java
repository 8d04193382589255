/* Stand-in for a device/outside service SDK that cannot be had here: it lets the app's code run. */
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.api.BasicCallback;

/** A message created in a chat-room conversation by its user; sent with JMessageClient.sendMessage. */
public class Message {
    final long roomId;
    final String from;
    private final MessageContent content;
    private BasicCallback sendCallback;

    Message(long roomId, String from, MessageContent content) {
        this.roomId = roomId;
        this.from = from;
        this.content = content;
    }

    public long getTargetID() {
        return roomId;
    }

    public String getFromName() {
        return from;
    }

    public MessageContent getContent() {
        return content;
    }

    public ContentType getContentType() {
        return content.getContentType();
    }

    public void setOnSendCompleteCallback(BasicCallback callback) {
        sendCallback = callback;
    }

    public BasicCallback getOnSendCompleteCallback() {
        return sendCallback;
    }
}
