/*
 * Holds five string fields and copies them into the inherited body map under matching keys when
 * getReqBody is called.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class POST_COMMENT_COURSE extends BaseRequest {
    public POST_COMMENT_COURSE(String requestUrl) {
        super(requestUrl);
    }

    public String commentContent;
    public String commentNumber;
    public String memberId;
    public String courseId;
    public String courseVideoId;

    @Override
    public HashMap<String, Object> getReqBody() {
        body.put("commentContent",commentContent);
        // commentNumber is stored as a String, so it goes into the map as text, not as a number.
        body.put("commentNumber",commentNumber);
        body.put("memberId",memberId);
        body.put("courseId",courseId);
        body.put("courseVideoId",courseVideoId);
        return body;
    }
}
