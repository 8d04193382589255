/*
 * Builds an HTTP request from a URL, a header map and a body map, using POST unless setMethod
 * changes it. The constructor reads "token" from the "app_config" preferences and adds it as a
 * header only when it is non-empty. Subclasses implement getReqBody, and both getBody and getUrl
 * call it before reading the body map. getBody serializes that map to JSON for the request body,
 * while for GET getUrl also appends each non-null entry to the URL as an encoded query parameter.
 */
package com.live.live.commom.http.imp;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.live.live.commom.constant.MyApplication;
import com.live.live.commom.http.IRequest;
import com.live.live.commom.storage.SharedPreferencesDao;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseRequest implements IRequest{

    private String url;
    private METHOD method=METHOD.POST;
    public HashMap<String, String> header;
    public HashMap<String, Object> body;


    public BaseRequest(String url) {
        this.url=url;
        header = new HashMap<>();
        body = new HashMap<>();
        // The preferences are read on every construction, so a token saved later reaches only
        // requests built after that.
        SharedPreferencesDao sp=new SharedPreferencesDao(MyApplication.getApplication(),"app_config");

        String token = sp.get("token");

        if (!TextUtils.isEmpty(token)){
            setHeader("token",token);
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void setMethod(METHOD method) {
        this.method=method;
    }

    @Override
    public void setHeader(String headerKey, String headerValue) {
        header.put(headerKey, headerValue);
    }

    @Override
    public void setBody(String bodyKey, Object bodyValue) {
        body.put(bodyKey, bodyValue);
    }

    @Override
    public Map<String, String> getHeader() {
        return header;
    }

    @Override
    public String getBody() {
        // The returned map only decides between the two outcomes: when it is non-null the body
        // field is serialized, and when it is null the result is "{}" even if body holds entries.
        if (getReqBody() != null) {
            return JSON.toJSONString(body);
        }
        return "{}";
    }

    @Override
    public String getUrl() {
        // let the subclass put its parameters before they are read
        getReqBody();
        if (method.equals(METHOD.GET)) {
            for (String key : body.keySet()) {
                if (body.get(key) == null) continue;
                // The first parameter is joined with '?' and the rest with '&', in map iteration
                // order; for example, url "x" with {a:"1 2"} becomes "x?a=1%202".
                if (url.contains("?")) {
                    url = url + "&" + encode(key) + "=" + encode(body.get(key).toString());
                } else {
                    url = url + "?" + encode(key) + "=" + encode(body.get(key).toString());
                }
            }
        }
        return url;
    }

    private static String encode(String s) {
        try {
            // a space goes as %20, since the server reads '+' as a plus sign
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is supported on every Java platform, so in practice the unencoded text is
            // never returned here.
            return s;
        }
    }

    public abstract HashMap<String,Object> getReqBody();
}
