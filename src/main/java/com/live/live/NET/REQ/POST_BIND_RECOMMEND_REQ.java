/*
 * Collects the recommendBy and id strings that a caller sets and copies them into the inherited
 * body map when getReqBody runs.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class POST_BIND_RECOMMEND_REQ extends BaseRequest {
    public POST_BIND_RECOMMEND_REQ(String requestUrl) {
        super(requestUrl);
    }

    public String recommendBy;
    public String id;

    @Override
    public HashMap<String, Object> getReqBody() {
        body.put("recommendBy",recommendBy);
        body.put("id",id);
        return body;
    }
}
