/*
 * Holds number and memberId strings and puts both into the inherited body map under those key
 * names in getReqBody.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class POST_EXCHANGE_VIP extends BaseRequest {
    public POST_EXCHANGE_VIP(String requestUrl) {
        super(requestUrl);
    }

    public String number;
    public String memberId;


    @Override
    public HashMap<String, Object> getReqBody() {
        body.put("memberId",memberId);
        body.put("number",number);
        return body;
    }
}
