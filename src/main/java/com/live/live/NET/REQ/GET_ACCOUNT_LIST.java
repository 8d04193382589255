/*
 * Request for a paged account list filtered by several ids; getReqBody copies all six string
 * fields into the inherited body map under keys matching the field names and returns that map.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class GET_ACCOUNT_LIST extends BaseRequest {
    public String id;
    public String mid;
    public String courseId;
    public String courseVideoId;
    public String pageIndex;
    public String pageSize;

    public GET_ACCOUNT_LIST(String url) {
        super(url);
    }

    /**
     * Each call overwrites the same six keys, so repeated calls reflect the latest field values;
     * fields never assigned go in as null.
     */
    public HashMap<String, Object> getReqBody() {
        body.put("id",id);
        body.put("mid",mid);
        body.put("courseId",courseId);
        body.put("courseVideoId",courseVideoId);
        body.put("pageIndex",pageIndex);
        body.put("pageSize",pageSize);

        return body;
    }
}
