/*
 * Pairs an avatar string with an id; getReqBody writes both into the inherited body map and
 * returns it, null values included.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class GET_UPLOAD_AVATAR extends BaseRequest {
    public String avatar;
    public String id;

    public GET_UPLOAD_AVATAR(String url) {
        super(url);
    }

    public HashMap<String, Object> getReqBody() {

        body.put("avatar",avatar);

        body.put("id",id);

        return body;
    }
}
