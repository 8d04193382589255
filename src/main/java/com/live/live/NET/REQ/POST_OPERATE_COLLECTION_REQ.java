/*
 * Holds becollectedId, type and operate strings and copies all three into the inherited body map
 * under the same names in getReqBody.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class POST_OPERATE_COLLECTION_REQ extends BaseRequest {
    public POST_OPERATE_COLLECTION_REQ(String requestUrl) {
        super(requestUrl);
    }
    public String becollectedId;

    public String type;
    public String operate;

    @Override
    public HashMap<String, Object> getReqBody() {
        body.put("becollectedId",becollectedId);
        body.put("type",type);
        body.put("operate",operate);
        return body;
    }
}
