/*
 * Holds content, imgList and workId and puts all three into the inherited body map in getReqBody.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class POST_SUBMIT_HOMEWORK extends BaseRequest {
    public POST_SUBMIT_HOMEWORK(String requestUrl) {
        super(requestUrl);
    }

    public String content;
    public String imgList[];
    public int workId;

    @Override
    public HashMap<String, Object> getReqBody() {
        body.put("content",content);
        // imgList is put as the array itself; workId goes in as 0 if unset.
        body.put("imgList",imgList);
        body.put("workId",workId);
        return body;
    }
}
