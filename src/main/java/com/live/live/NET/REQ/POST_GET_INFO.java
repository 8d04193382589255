/*
 * Holds a single maId string and puts it into the inherited body map under the key maId when
 * getReqBody is called.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class POST_GET_INFO extends BaseRequest {
    public POST_GET_INFO(String requestUrl) {
        super(requestUrl);
    }

    public String maId;

    @Override
    public HashMap<String, Object> getReqBody() {
        body.put("maId",maId);
        return body;
    }
}
