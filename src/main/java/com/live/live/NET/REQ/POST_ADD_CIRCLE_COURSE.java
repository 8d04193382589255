/*
 * Body for adding a circle course: getReqBody writes the courseName, coverColor and coverName
 * strings plus the int forumClassId and courseId into the inherited body map and returns it.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class POST_ADD_CIRCLE_COURSE extends BaseRequest {
    public String courseName;
    public String coverColor;
    public int forumClassId;
    public int courseId;
    public String coverName;

    public POST_ADD_CIRCLE_COURSE(String url) {
        super(url);
    }

    /**
     * Overrides the BaseRequest method; unassigned ints go out as 0 and unset strings as null.
     */
    @Override
    public HashMap<String, Object> getReqBody() {
        body.put("courseName", courseName);
        body.put("coverColor", coverColor);
        body.put("forumClassId", forumClassId);
        body.put("courseId", courseId);
        body.put("coverName", coverName);
        return body;
    }
}
