/*
 * Classification query: getReqBody puts parentClassId, parentId and the int limit into the
 * inherited body map and returns it.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class GET_GET_COURSE_CLASSIFY extends BaseRequest {
    public String parentClassId;
    public String parentId;
    public int limit;

    public GET_GET_COURSE_CLASSIFY(String url) {
        super(url);
    }

    /**
     * limit defaults to 0 when it is never assigned, and that 0 is sent.
     */
    public HashMap<String, Object> getReqBody() {
        body.put("parentClassId", parentClassId);
        body.put("parenId", parentId);
        body.put("limit", limit);

        return body;
    }
}
