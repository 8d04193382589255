/*
 * Carries one courseId string; getReqBody writes it to the inherited body map under "courseId" and
 * returns that map.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class GET_COURSE_VIDEO_CHAPTER_REQ extends BaseRequest {
    public String courseId;

    public GET_COURSE_VIDEO_CHAPTER_REQ(String url) {
        super(url);
    }

    public HashMap<String, Object> getReqBody() {
        body.put("courseId", courseId);
        return body;
    }
}
