/*
 * Body for creating a homework item: getReqBody copies ten fields, from text and media to the time
 * window and two int flags, into the inherited body map and returns it.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.entity.HomeworkFileEntity;
import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class POST_ADD_HOMEWORK extends BaseRequest {
    public int courseId;
    public String workName;
    public String content;
    public String[] imgList;
    /**
     * Entries are HomeworkFileEntity objects, and the body stores the array reference.
     */
    public HomeworkFileEntity[] fileList;
    /**
     * Begin and end times are plain strings, passed through without parsing.
     */
    public String beginTimeStr;
    public String endTimeStr;
    /**
     * isTimeLimit and isMemberOpen are ints, so leaving them unset sends 0.
     */
    public int isTimeLimit;
    public int isMemberOpen;
    public String video;

    public POST_ADD_HOMEWORK(String url) {
        super(url);
    }

    public HashMap<String, Object> getReqBody() {

        body.put("courseId", courseId);
        body.put("workName", workName);
        body.put("content", content);
        // Both arrays go in by reference, so changing their elements after this call also changes
        // what the map holds.
        body.put("imgList", imgList);
        body.put("fileList", fileList);
        body.put("beginTimeStr", beginTimeStr);
        body.put("endTimeStr", endTimeStr);
        body.put("isTimeLimit", isTimeLimit);
        body.put("isMemberOpen", isMemberOpen);
        body.put("video", video);

        return body;
    }
}
