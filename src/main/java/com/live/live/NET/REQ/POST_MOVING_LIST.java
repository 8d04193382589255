/*
 * Holds four string fields, and getReqBody copies them into the inherited body map under matching
 * keys.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class POST_MOVING_LIST extends BaseRequest {
    public POST_MOVING_LIST(String requestUrl) {
        super(requestUrl);
    }

    public String lectorMovingId;
    public String memberId;
    public String pageIndex;
    public String pageSize;

    @Override
    public HashMap<String, Object> getReqBody() {
        body.put("lectorMovingId",lectorMovingId);
        body.put("memberId",memberId);
        // pageIndex and pageSize are Strings, so paging values go into the map as text.
        body.put("pageIndex",pageIndex);
        body.put("pageSize",pageSize);
        return body;
    }
}
