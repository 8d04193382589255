/*
 * Holds vipId and memberId and copies both into the inherited body map under the same key names
 * whenever getReqBody is called.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class POST_BUY_VIP_REQ extends BaseRequest {
    public POST_BUY_VIP_REQ(String requestUrl) {
        super(requestUrl);
    }


    public String vipId;
    public String memberId;

    @Override
    public HashMap<String, Object> getReqBody() {
        body.put("vipId",vipId);
        body.put("memberId",memberId);
        return body;
    }
}
