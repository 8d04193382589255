/*
 * Paged homework listing scoped by workCourseId and memberId; getReqBody boxes all four int fields
 * into the inherited body map and returns it.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class GET_HOMEWORK_LIST_REQ extends BaseRequest {
    public int pageIndex;
    public int pageSize;
    public int workCourseId;
    public int memberId;

    public GET_HOMEWORK_LIST_REQ(String url) {
        super(url);
    }

    /**
     * Unassigned ids are sent as 0 because int fields cannot be null.
     */
    public HashMap<String, Object> getReqBody() {
        body.put("pageIndex", pageIndex);
        body.put("pageSize", pageSize);
        body.put("workCourseId", workCourseId);
        body.put("memberId", memberId);
        return body;
    }
}
