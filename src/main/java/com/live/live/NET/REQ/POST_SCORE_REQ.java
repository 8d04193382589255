/*
 * Holds a course_id string and copies it into the inherited body map under the key course_id in
 * getReqBody.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class POST_SCORE_REQ extends BaseRequest {
    public POST_SCORE_REQ(String requestUrl) {
        super(requestUrl);
    }
    public String course_id;
    @Override
    public HashMap<String, Object> getReqBody() {
        body.put("course_id",course_id);
        return body;
    }
}
