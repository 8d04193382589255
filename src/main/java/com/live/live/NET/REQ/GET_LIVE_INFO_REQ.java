/*
 * Builds the body for a single live item lookup: getReqBody writes id, memberId and courseId into
 * the inherited body map and returns that same map.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

/**
 * 获取直播详情请求类
 */

public class GET_LIVE_INFO_REQ extends BaseRequest{

    public String id;
    public String memberId;
    public String courseId;

    public GET_LIVE_INFO_REQ(String url) {
        super(url);
    }

    /**
     * Null strings are stored as null values, not skipped.
     */
    public HashMap<String,Object> getReqBody(){
        body.put("id",id);
        body.put("memberId",memberId);
        body.put("courseId",courseId);
        return body;
    }
}
