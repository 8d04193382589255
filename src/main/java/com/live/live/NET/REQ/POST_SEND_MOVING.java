/*
 * Holds content, lectorId, pics and video and copies them into the inherited body map in
 * getReqBody, keyed by field name.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class POST_SEND_MOVING extends BaseRequest {
    public POST_SEND_MOVING(String requestUrl) {
        super(requestUrl);
    }


    public String content;
    public String lectorId;
    public String pics[];
    public String video;

    @Override
    public HashMap<String, Object> getReqBody() {
        body.put("content",content);
        body.put("lectorId",lectorId);
        // pics is put as the array itself, not a copy.
        body.put("pics",pics);
        body.put("video",video);
        return body;
    }
}
