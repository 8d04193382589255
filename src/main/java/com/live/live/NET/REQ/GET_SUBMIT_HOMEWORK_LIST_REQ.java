/*
 * Paged list keyed by workId and memberId; getReqBody boxes the four int fields into the inherited
 * body map and returns it.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class GET_SUBMIT_HOMEWORK_LIST_REQ extends BaseRequest {
    public int pageIndex;
    public int pageSize;
    public int workId;
    public int memberId;

    public GET_SUBMIT_HOMEWORK_LIST_REQ(String url) {
        super(url);
    }

    /**
     * Unassigned values reach the body as 0, never as null.
     */
    public HashMap<String, Object> getReqBody() {
        body.put("pageIndex", pageIndex);
        body.put("pageSize", pageSize);
        body.put("workId", workId);
        body.put("memberId", memberId);
        return body;
    }
}
