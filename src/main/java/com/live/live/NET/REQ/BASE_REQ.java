/*
 * Generic paging request: getReqBody copies the three paging strings into the inherited body map
 * and returns that same map, so callers assign the fields first and then read the body.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class BASE_REQ extends BaseRequest {
    public String indexPage;
    public String pageIndex;
    public String pageSize;

    public BASE_REQ(String url) {
        super(url);
    }

    /**
     * Fields left unset are stored as null values under their keys, not omitted.
     */
    public HashMap<String, Object> getReqBody() {
        body.put("pageIndex",pageIndex);
        body.put("indexPage",indexPage);
        body.put("pageSize",pageSize);
        return body;
    }
}
