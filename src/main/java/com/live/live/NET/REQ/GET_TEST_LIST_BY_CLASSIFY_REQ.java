/*
 * Paged list by classId with int paging; getReqBody boxes indexPage, pageSize and classId into the
 * inherited body map and returns it.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class GET_TEST_LIST_BY_CLASSIFY_REQ extends BaseRequest {
    public int indexPage;
    public int pageSize;
    public int classId;

    public GET_TEST_LIST_BY_CLASSIFY_REQ(String url) {
        super(url);
    }

    /**
     * classId 0 is sent when the field is never assigned.
     */
    public HashMap<String, Object> getReqBody() {
        body.put("indexPage", indexPage);
        body.put("pageSize", pageSize);
        body.put("classId", classId);
        return body;
    }
}
