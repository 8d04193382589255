/*
 * Paged text search: getReqBody copies the indexPage, pageSize and searchContent strings into the
 * inherited body map and returns it.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class GET_SEARCH_REQ extends BaseRequest {

    public String indexPage;
    public String pageSize;
    public String searchContent;

    public GET_SEARCH_REQ(String url) {
        super(url);
    }

    /**
     * An unset searchContent is stored as a null value under its key.
     */
    public HashMap<String, Object> getReqBody() {

        body.put("indexPage",indexPage);
        body.put("pageSize",pageSize);
        body.put("searchContent",searchContent);

        return body;
    }
}
