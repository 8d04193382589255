/*
 * Holds tel, type and uuid strings and copies all three into the inherited body map, keyed by
 * field name, in getReqBody.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

/**
 * 获取验证码
 */
public class POST_GETCODE_REQ extends BaseRequest {
    public POST_GETCODE_REQ(String requestUrl) {
        super(requestUrl);
    }

    public String tel;
    public String type;
    public String uuid;

    @Override
    public HashMap<String, Object> getReqBody() {
        body.put("tel",tel);
        body.put("type",type);
        body.put("uuid",uuid);
        return body;
    }
}
