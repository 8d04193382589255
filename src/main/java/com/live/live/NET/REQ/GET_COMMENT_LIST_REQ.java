/*
 * Paged comment query keyed by forumId and memberId; getReqBody boxes the four int fields into the
 * inherited body map and returns that same map.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class GET_COMMENT_LIST_REQ extends BaseRequest {
    public int pageIndex;
    public int pageSize;
    public int forumId;
    public int memberId;

    public GET_COMMENT_LIST_REQ(String url) {
        super(url);
    }

    /**
     * Unassigned fields are sent as 0 rather than left out.
     */
    public HashMap<String, Object> getReqBody() {
        body.put("pageIndex", pageIndex);
        body.put("pageSize", pageSize);
        body.put("forumId", forumId);
        body.put("memberId", memberId);
        return body;
    }
}
