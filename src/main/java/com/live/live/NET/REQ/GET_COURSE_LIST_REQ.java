/*
 * Paged course list by class: getReqBody copies classId, indexPage and pageSize as strings into
 * the inherited body map and returns it.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class GET_COURSE_LIST_REQ extends BaseRequest {
    public String classId;
    public String indexPage;
    public String pageSize;

    public GET_COURSE_LIST_REQ(String url) {
        super(url);
    }

    /**
     * Paging here uses the key indexPage, not pageIndex as in BASE_REQ.
     */
    public HashMap<String, Object> getReqBody() {
        body.put("classId", classId);
        body.put("indexPage", indexPage);
        body.put("pageSize", pageSize);
        return body;
    }
}
