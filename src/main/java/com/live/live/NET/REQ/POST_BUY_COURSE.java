/*
 * Holds five request fields and, in getReqBody, copies each into the inherited body map under a
 * key equal to its field name.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class POST_BUY_COURSE extends BaseRequest {
    public POST_BUY_COURSE(String requestUrl) {
        super(requestUrl);
    }
    public String courseNodeId;
    public int addressId;
    public String courseId;
    public int payType;
    public String memberId;
    @Override
    public HashMap<String, Object> getReqBody() {
        body.put("courseId",courseId);
        // Unset int fields go in as 0, not null.
        body.put("addressId",addressId);
        body.put("payType",payType);
        body.put("memberId",memberId);
        body.put("courseNodeId",courseNodeId);
        return body;
    }
}
