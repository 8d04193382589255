package com.live.live.commom.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * A custom chat-room message: type "0" red envelope, "1" gift, "2" welcome, "3" live ended; id is
 * the envelope or gift id. getMaps gives the set fields as the message's string values.
 */
public class ChatMessageEntity {
    private String type;
    private String id;
    private String content;

    public void setType(String type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Map<String, String> getMaps() {
        Map<String, String> map = new HashMap<>();
        if (type != null) map.put("type", type);
        if (id != null) map.put("id", id);
        if (content != null) map.put("content", content);
        return map;
    }
}
