/*
 * Holds lectorMovingId and memberId strings and copies both into the inherited body map, keyed by
 * field name, whenever getReqBody runs.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class POST_MOVING_LIKE extends BaseRequest {
    public POST_MOVING_LIKE(String requestUrl) {
        super(requestUrl);
    }

    public String lectorMovingId;
    public String memberId;

    @Override
    public HashMap<String, Object> getReqBody() {
        body.put("lectorMovingId",lectorMovingId);
        body.put("memberId",memberId);
        return body;
    }
}
