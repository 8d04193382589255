/*
 * Paged circle-course query: getReqBody boxes the three int fields into the inherited body map and
 * returns it.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class GET_CIRCLE_COURSE_LIST_REQ extends BaseRequest {
    public int pageIndex;
    public int pageSize;
    public int forumClassId;

    public GET_CIRCLE_COURSE_LIST_REQ(String url) {
        super(url);
    }

    /**
     * Ints cannot hold null, so an unset field is sent as 0; for example, forumClassId is 0 if it
     * is never assigned.
     */
    public HashMap<String, Object> getReqBody() {
        body.put("pageIndex", pageIndex);
        body.put("pageSize", pageSize);
        body.put("forumClassId", forumClassId);
        return body;
    }
}
