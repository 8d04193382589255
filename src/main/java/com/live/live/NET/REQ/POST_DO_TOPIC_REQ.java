/*
 * Holds six fields, two String and four int, and getReqBody copies all of them into the inherited
 * body map by field name.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class POST_DO_TOPIC_REQ extends BaseRequest {
    public POST_DO_TOPIC_REQ(String requestUrl) {
        super(requestUrl);
    }

    public String chooseOptions;
    public int topicId;
    public int topicTypeId;
    public int type;
    public String answerOption;
    public int lastTopicId;

    @Override
    public HashMap<String, Object> getReqBody() {
        // Unset int fields, such as lastTopicId, are boxed and go in as 0.
        body.put("topicId",topicId);
        body.put("type",type);
        body.put("chooseOptions",chooseOptions);
        body.put("topicTypeId",topicTypeId);
        body.put("lastTopicId",lastTopicId);
        body.put("answerOption",answerOption);
        return body;
    }
}
