/*
 * Paged test list filtered by classId and topicType; getReqBody boxes all four int fields into the
 * inherited body map and returns it.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class GET_SIMULATE_TEST_LIST_REQ extends BaseRequest {
    public int classId;
    public int indexPage;
    public int pageSize;
    public int topicType;

    public GET_SIMULATE_TEST_LIST_REQ(String url) {
        super(url);
    }

    /**
     * Paging uses indexPage as its key, and any field left unassigned is sent as 0.
     */
    public HashMap<String, Object> getReqBody() {
        body.put("classId", classId);
        body.put("indexPage", indexPage);
        body.put("pageSize", pageSize);
        body.put("topicType", topicType);
        return body;
    }
}
