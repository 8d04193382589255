/*
 * Holds six string fields and, in getReqBody, puts each into the inherited body map under a key
 * equal to its name.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class POST_CUSTOM_REQ extends BaseRequest {
    public POST_CUSTOM_REQ(String requestUrl) {
        super(requestUrl);
    }

    public String level;
    public String reId;
    public String id;
    public String workingStatus;
    public String memberId;
    public String fee;

    @Override
    public HashMap<String, Object> getReqBody() {
        body.put("id",id);
        body.put("workingStatus",workingStatus);
        body.put("memberId",memberId);
        // fee is a String, so any amount goes into the map as text.
        body.put("fee",fee);
        body.put("level",level);
        body.put("reId",reId);
        return body;
    }
}
