/*
 * Request keyed by member_id and courseId; getReqBody puts both strings into the inherited body
 * map and returns it.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class GET_COURSE_LIVE_LIST extends BaseRequest {
    public String member_id;
    public String courseId;

    public GET_COURSE_LIVE_LIST(String url) {
        super(url);
    }

    /**
     * The member key keeps its underscore, unlike the camelCase memberId used by other requests.
     */
    public HashMap<String, Object> getReqBody() {
        body.put("member_id",member_id);
        body.put("courseId",courseId);
        return body;
    }
}
