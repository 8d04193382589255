/*
 * Holds ten fields, six int and four String, and getReqBody copies every one into the inherited
 * body map under its field name.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class POST_OPERATE_ADDRESS_REQ extends BaseRequest {
    public POST_OPERATE_ADDRESS_REQ(String requestUrl) {
        super(requestUrl);
    }
    public int addressId;
    public int area;
    public int city;
    public int id;
    public String info;
    public int isDefault;
    public String name;
    public String phone;
    public int province;
    public String title;

    @Override
    public HashMap<String, Object> getReqBody() {
        // Both id and addressId are always put; any int left unset, such as isDefault, goes in as
        // 0 rather than being left out.
        body.put("id",id);
        body.put("addressId",addressId);
        body.put("name",name);
        body.put("phone",phone);
        body.put("province",province);
        body.put("city",city);
        body.put("area",area);
        body.put("isDefault",isDefault);
        body.put("title",title);
        body.put("info",info);
        return body;
    }
}
