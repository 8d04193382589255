/*
 * Paged listing filtered by an int type; getReqBody boxes pageIndex, pageSize and type into the
 * inherited body map and returns it.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class GET_MY_CIRCLE_LIST_REQ extends BaseRequest {
    public int pageIndex;
    public int pageSize;
    public int type;

    public GET_MY_CIRCLE_LIST_REQ(String url) {
        super(url);
    }

    /**
     * type is sent as 0 when it is never assigned.
     */
    public HashMap<String, Object> getReqBody() {
        body.put("pageIndex", pageIndex);
        body.put("pageSize", pageSize);
        body.put("type", type);
        return body;
    }
}
