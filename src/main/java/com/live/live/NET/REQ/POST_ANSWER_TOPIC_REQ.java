/*
 * Answer submission: getReqBody puts the int paperId and topicId and the chooseAnswer string into
 * the inherited body map and returns it.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class POST_ANSWER_TOPIC_REQ extends BaseRequest {
    public int paperId;
    public int topicId;
    public String chooseAnswer;

    public POST_ANSWER_TOPIC_REQ(String url) {
        super(url);
    }

    /**
     * chooseAnswer is sent as null if it is never set, and the ids are sent as 0.
     */
    public HashMap<String, Object> getReqBody() {
        body.put("paperId", paperId);
        body.put("topicId", topicId);
        body.put("chooseAnswer", chooseAnswer);
        return body;
    }
}
