/*
 * Holds giftId, memberid and liveid strings and copies them into the inherited body map in
 * getReqBody.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class POST_GIFT_SEND_REQ extends BaseRequest {

    public POST_GIFT_SEND_REQ(String requestUrl) {
        super(requestUrl);
    }
    public String giftId;
    public String memberid;
    public String liveid;
    @Override
    public HashMap<String, Object> getReqBody() {
        body.put("giftId",giftId);
        // Keys keep the lowercase spelling of the fields, memberid and liveid.
        body.put("memberid",memberid);
        body.put("liveid",liveid);

        return body;
    }
}
