/*
 * Paged, filterable live listing: getReqBody copies seven string fields, from type and position to
 * courseor and courseName, into the inherited body map and returns it.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class GET_LIVE_LIST_REQ extends BaseRequest{

    /**
     * Every field is a String, so paging numbers must be set as text, for example pageIndex "1"
     * and pageSize "10".
     */
    public String type;
    public String pageIndex;
    public String pageSize;
    public String position;
    public String memberId;
    public String courseor;
    public String courseName;

    public GET_LIVE_LIST_REQ(String url) {
        super(url);
    }

    /**
     * All seven keys are always written, and unset filters go out as null values.
     */
    public HashMap<String,Object> getReqBody(){
        body.put("type",type);
        body.put("pageIndex",pageIndex);
        body.put("pageSize",pageSize);
        body.put("position",position);
        body.put("memberId",memberId);
        body.put("courseor",courseor);
        body.put("courseName",courseName);

        return body;
    }
}
