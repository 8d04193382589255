/*
 * Topic lookup by topicTypeId, topicId and turnPage, all ints; getReqBody boxes them into the
 * inherited body map and returns it.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class GET_NORMAL_TOPIC_REQ extends BaseRequest {
    public int topicTypeId;
    public int topicId;
    public int turnPage;

    public GET_NORMAL_TOPIC_REQ(String url) {
        super(url);
    }

    /**
     * Unset fields are sent as 0, never omitted.
     */
    public HashMap<String, Object> getReqBody() {
        body.put("topicTypeId", topicTypeId);
        body.put("topicId", topicId);
        body.put("turnPage", turnPage);
        return body;
    }
}
