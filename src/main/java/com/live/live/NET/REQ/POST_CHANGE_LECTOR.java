/*
 * Holds memberId, content and notice strings and puts all three into the inherited body map in
 * getReqBody.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class POST_CHANGE_LECTOR extends BaseRequest {
    public POST_CHANGE_LECTOR(String requestUrl) {
        super(requestUrl);
    }

   public String memberId;
   public String content;
   public String notice;

    @Override
    public HashMap<String, Object> getReqBody() {
        // Calling again overwrites these keys with the current field values.
        body.put("memberId",memberId);
        body.put("content",content);
        body.put("notice",notice);
        return body;
    }
}
