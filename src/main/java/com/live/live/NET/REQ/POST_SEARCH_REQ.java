/*
 * Holds pageIndex, pageSize and wrod strings, and getReqBody puts all three into the inherited
 * body map under those names.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class POST_SEARCH_REQ extends BaseRequest {
    public POST_SEARCH_REQ(String requestUrl) {
        super(requestUrl);
    }

    public String pageIndex;
    public String pageSize;
    public String wrod;
    @Override
    public HashMap<String, Object> getReqBody() {
        body.put("pageIndex",pageIndex);
        body.put("pageSize",pageSize);
        // The key is spelled wrod, the same as the field.
        body.put("wrod",wrod);
        return body;
    }
}
