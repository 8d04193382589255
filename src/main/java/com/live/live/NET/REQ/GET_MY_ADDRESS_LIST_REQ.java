/*
 * Request with no parameters of its own; getReqBody returns the inherited body map as it is,
 * adding nothing.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class GET_MY_ADDRESS_LIST_REQ extends BaseRequest {

    public GET_MY_ADDRESS_LIST_REQ(String url) {
        super(url);
    }

    public HashMap<String, Object> getReqBody() {
        return body;
    }
}
