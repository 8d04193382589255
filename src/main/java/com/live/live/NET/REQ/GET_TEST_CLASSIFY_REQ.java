/*
 * Carries a parentClassId string; getReqBody writes it into the inherited body map and returns
 * that map, storing null when it is unset.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class GET_TEST_CLASSIFY_REQ extends BaseRequest {
    public String parentClassId;

    public GET_TEST_CLASSIFY_REQ(String url) {
        super(url);
    }

    public HashMap<String, Object> getReqBody() {
        body.put("parentClassId", parentClassId);
        return body;
    }
}
