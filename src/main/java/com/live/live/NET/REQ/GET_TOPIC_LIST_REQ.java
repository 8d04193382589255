/*
 * Paged topic listing filtered by classId, memberId and topicType; getReqBody boxes all five int
 * fields into the inherited body map and returns it.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class GET_TOPIC_LIST_REQ extends BaseRequest {
    public int classId;
    public int memberId;
    public int topicType;
    public int indexPage;
    public int pageSize;

    public GET_TOPIC_LIST_REQ(String url) {
        super(url);
    }

    /**
     * Each key is always present, with 0 for any field never assigned.
     */
    public HashMap<String, Object> getReqBody() {
        body.put("classId", classId);
        body.put("memberId", memberId);
        body.put("topicType", topicType);
        body.put("indexPage", indexPage);
        body.put("pageSize", pageSize);
        return body;
    }
}
