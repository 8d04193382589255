/*
 * Same body shape as GET_SEARCH_REQ: getReqBody puts the indexPage, pageSize and searchContent
 * strings into the inherited body map and returns it.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class GET_SEARCH_TEST_REQ extends BaseRequest {

    public String indexPage;
    public String pageSize;
    public String searchContent;

    public GET_SEARCH_TEST_REQ(String url) {
        super(url);
    }

    public HashMap<String, Object> getReqBody() {

        body.put("indexPage",indexPage);
        body.put("pageSize",pageSize);
        body.put("searchContent",searchContent);

        return body;
    }
}
