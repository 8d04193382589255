/*
 * Lector lookup: getReqBody stores lectorId and showStatus, both strings, in the inherited body
 * map and returns it; unset fields become null values.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class GET_LECTOR_INFO_REQ extends BaseRequest {
    public String lectorId;
    public String showStatus;

    public GET_LECTOR_INFO_REQ(String url) {
        super(url);
    }

    public HashMap<String, Object> getReqBody() {
        body.put("lectorId", lectorId);
        body.put("showStatus", showStatus);
        return body;
    }
}
