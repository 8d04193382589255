/*
 * Holds five strings, and getReqBody copies each into the inherited body map under its field name.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class POST_LOGIN_REQ extends BaseRequest {
    public POST_LOGIN_REQ(String requestUrl) {
        super(requestUrl);
    }

    public String tel;
    public String password;
    public String pushId;
    public String loginToken;
    public String code;

    @Override
    public HashMap<String, Object> getReqBody() {
        // Unset fields still get a key, with a null value.
        body.put("tel",tel);
        body.put("password",password);
        body.put("pushId",pushId);
        body.put("loginToken",loginToken);
        body.put("code",code);
        return body;
    }
}
