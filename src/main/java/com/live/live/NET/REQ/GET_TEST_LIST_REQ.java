/*
 * Plain paged list: getReqBody boxes the int indexPage and pageSize into the inherited body map
 * and returns it, sending 0 for any unset value.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class GET_TEST_LIST_REQ extends BaseRequest {
    public int indexPage;
    public int pageSize;

    public GET_TEST_LIST_REQ(String url) {
        super(url);
    }

    public HashMap<String, Object> getReqBody() {
        body.put("indexPage", indexPage);
        body.put("pageSize", pageSize);
        return body;
    }
}
