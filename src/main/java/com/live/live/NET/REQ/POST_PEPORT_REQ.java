/*
 * Holds reportTypeId, reportContent and liveId strings, and getReqBody puts each into the
 * inherited body map under its field name.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class POST_PEPORT_REQ extends BaseRequest {
    public POST_PEPORT_REQ(String requestUrl) {
        super(requestUrl);
    }
    public String reportTypeId;
    public String reportContent;
    public String liveId;


    @Override
    public HashMap<String, Object> getReqBody() {
        // reportTypeId is a String, so it goes in as text.
        body.put("reportTypeId",reportTypeId);
        body.put("reportContent",reportContent);
        body.put("liveId",liveId);

        return body;
    }
}
