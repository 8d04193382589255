/*
 * Holds five string fields, and getReqBody copies them all into the inherited body map, keyed by
 * field name.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class POST_REGISTER_REQ extends BaseRequest {

    public POST_REGISTER_REQ(String requestUrl) {
        super(requestUrl);
    }

    public String password;
    public String uuid;
    public String verifyCode;
    public String tel;
    public String id;


    @Override
    public HashMap<String, Object> getReqBody() {
        // An unset id still gets a key, with a null value.
        body.put("tel",tel);
        body.put("id",id);
        body.put("password",password);
        body.put("uuid",uuid);
        body.put("verifyCode",verifyCode);
        return body;
    }
}
