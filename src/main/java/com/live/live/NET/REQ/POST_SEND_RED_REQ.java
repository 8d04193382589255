/*
 * Holds five strings, and getReqBody copies each into the inherited body map under its field name.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class POST_SEND_RED_REQ extends BaseRequest {
    public POST_SEND_RED_REQ(String requestUrl) {
        super(requestUrl);
    }

    public String mid;
    public String redAmount;
    public String redName;
    public String redNum;
    public String redType;
    @Override
    public HashMap<String, Object> getReqBody() {
        body.put("mid",mid);

        // redAmount and redNum are Strings, so amounts and counts go in as text.
        body.put("redAmount",redAmount);
        body.put("redName",redName);
        body.put("redNum",redNum);
        body.put("redType",redType);
        return body;
    }
}
