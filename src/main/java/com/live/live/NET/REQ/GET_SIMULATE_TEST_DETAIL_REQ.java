/*
 * Detail lookup for one paper: getReqBody boxes the int paperId into the inherited body map and
 * returns it, sending 0 if paperId was never set.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class GET_SIMULATE_TEST_DETAIL_REQ extends BaseRequest {
    public int paperId;

    public GET_SIMULATE_TEST_DETAIL_REQ(String url) {
        super(url);
    }

    public HashMap<String, Object> getReqBody() {
        body.put("paperId", paperId);
        return body;
    }
}
