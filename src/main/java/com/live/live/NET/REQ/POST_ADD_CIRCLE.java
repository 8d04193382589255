/*
 * Body for adding a circle post: getReqBody places content, video, the image array and the int
 * forumClassId and themeId into the inherited body map and returns it.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class POST_ADD_CIRCLE extends BaseRequest {
    public String content;
    public int forumClassId;
    public String[] imgList;
    public String video;
    public int themeId;

    public POST_ADD_CIRCLE(String url) {
        super(url);
    }

    public HashMap<String, Object> getReqBody() {
        body.put("content", content);
        body.put("forumClassId", forumClassId);
        // The map holds the array reference itself, so later changes to the elements of imgList
        // show up in the body.
        body.put("imgList", imgList);
        body.put("video", video);
        body.put("themeId", themeId);

        return body;
    }
}
