/*
 * Holds eight string fields, and getReqBody copies every one into the inherited body map, keyed by
 * the field name as written.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class POST_CHANGE_NAME extends BaseRequest {
    public POST_CHANGE_NAME(String requestUrl) {
        super(requestUrl);
    }

    public String id;
    public String niName;
    public String sex;
    public String region;
    public String remark;
    public String mid;
    public String content;
    public String notice;

    @Override
    public HashMap<String, Object> getReqBody() {
        // Unset fields are still put, as null values, so all eight keys are always present.
        body.put("id",id);
        body.put("niName",niName);
        body.put("sex",sex);
        body.put("region",region);
        body.put("remark",remark);
        body.put("mid",mid);
        body.put("content",content);
        body.put("notice",notice);
        return body;
    }
}
