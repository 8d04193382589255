/*
 * Paged course list by class, with the same shape as GET_RECOMMEND_COURSE_LIST_REQ: getReqBody
 * writes the indexPage, pageSize and classId strings into the inherited body map and returns it.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class GET_HOT_COURSE_LIST_REQ extends BaseRequest {
    public String indexPage;
    public String pageSize;
    public String classId;

    public GET_HOT_COURSE_LIST_REQ(String url) {
        super(url);
    }

    public HashMap<String, Object> getReqBody() {
        body.put("indexPage", indexPage);
        body.put("pageSize", pageSize);
        body.put("classId", classId);
        return body;
    }
}
