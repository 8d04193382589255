/*
 * Holds five string fields, and getReqBody copies every one into the inherited body map under its
 * field name.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class START_LIVE_REQ extends BaseRequest {
    public START_LIVE_REQ(String requestUrl) {
        super(requestUrl);
    }

    public String cid;
    public String liveId;
    public String courseId;
    public String courseNodeId;
    public String dev;

    @Override
    public HashMap<String, Object> getReqBody() {
        // Unset fields, such as dev, are still put, with null values.
        body.put("cid",cid);
        body.put("liveId",liveId);
        body.put("courseId",courseId);
        body.put("courseNodeId",courseNodeId);
        body.put("dev",dev);
        return body;
    }
}
