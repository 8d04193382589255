/*
 * Paged circle listing filtered by theme, member and forum class; getReqBody writes all five int
 * fields into the inherited body map and returns it.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class GET_CIRCLE_LIST_REQ extends BaseRequest {
    public int pageIndex;
    public int pageSize;
    public int themeId;
    public int memberId;
    public int forumClassId;

    public GET_CIRCLE_LIST_REQ(String url) {
        super(url);
    }

    /**
     * Every key is always present, and an unassigned id goes out as 0 because int fields default
     * to zero.
     */
    public HashMap<String, Object> getReqBody() {
        body.put("pageIndex", pageIndex);
        body.put("pageSize", pageSize);
        body.put("themeId", themeId);
        body.put("memberId", memberId);
        body.put("forumClassId", forumClassId);
        return body;
    }
}
