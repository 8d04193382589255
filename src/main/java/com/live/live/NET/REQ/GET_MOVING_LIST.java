/*
 * Paged list scoped by lectorId and memberId; getReqBody writes those two plus pageIndex and
 * pageSize, all strings, into the inherited body map and returns it.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class GET_MOVING_LIST extends BaseRequest {
    public String lectorId;
    public String pageIndex;
    public String pageSize;
    public String memberId;

    public GET_MOVING_LIST(String url) {
        super(url);
    }

    public HashMap<String, Object> getReqBody() {
        body.put("lectorId", lectorId);
        body.put("pageIndex", pageIndex);
        body.put("pageSize", pageSize);
        body.put("memberId", memberId);
        return body;
    }
}
