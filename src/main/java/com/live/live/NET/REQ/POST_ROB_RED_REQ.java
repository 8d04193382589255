/*
 * Holds one redId string and puts it into the inherited body map under the key redId in
 * getReqBody.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class POST_ROB_RED_REQ extends BaseRequest {
    public POST_ROB_RED_REQ(String requestUrl) {
        super(requestUrl);
    }

    public String redId;

    @Override
    public HashMap<String, Object> getReqBody() {
        body.put("redId",redId);

        return body;
    }
}
