/*
 * Holds lectorMovingId, memberId and commentContent strings and puts all three into the inherited
 * body map in getReqBody.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class POST_MOVING_TALK extends BaseRequest {
    public POST_MOVING_TALK(String requestUrl) {
        super(requestUrl);
    }
    public String lectorMovingId;
    public String memberId;
    public String commentContent;

    @Override
    public HashMap<String, Object> getReqBody() {
        body.put("lectorMovingId",lectorMovingId);
        body.put("memberId",memberId);
        // commentContent is put as given, with no trimming or length check.
        body.put("commentContent",commentContent);
        return body;
    }
}
