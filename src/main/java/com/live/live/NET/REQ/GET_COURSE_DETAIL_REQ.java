/*
 * Course detail request: getReqBody puts the single courseId string into the inherited body map
 * and returns it, storing a null value if courseId is unset.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class GET_COURSE_DETAIL_REQ extends BaseRequest {
    public String courseId;

    public GET_COURSE_DETAIL_REQ(String url) {
        super(url);
    }

    public HashMap<String, Object> getReqBody() {
        body.put("courseId", courseId);
        return body;
    }
}
