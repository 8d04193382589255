/*
 * Request carrying only a classId string; getReqBody stores it under "classId" in the inherited
 * body map and returns that map, null included if it is unset.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class GET_COURSE_LIST_BY_HOME_REQ extends BaseRequest {
    public String classId;

    public GET_COURSE_LIST_BY_HOME_REQ(String url) {
        super(url);
    }

    public HashMap<String, Object> getReqBody() {
        body.put("classId", classId);
        return body;
    }
}
