/*
 * Holds an int videoId and a String duration and copies both into the inherited body map in
 * getReqBody.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class POST_WATCH_VIDEO_END_REQ extends BaseRequest {
    public POST_WATCH_VIDEO_END_REQ(String requestUrl) {
        super(requestUrl);
    }
    public int videoId;
    public String duration;

    @Override
    public HashMap<String, Object> getReqBody() {
        // An unset videoId goes in as 0.
        body.put("videoId",videoId);
        body.put("duration",duration);
        return body;
    }
}
