/*
 * Mixes a string cid with int paging: getReqBody puts all three into the inherited body map and
 * returns it.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

/**
 * 获取新闻列表请求类
 */

public class GET_NEWS_LIST_REQ extends BaseRequest{

    public String cid;
    public int pageIndex;
    public int pageSize;

    public GET_NEWS_LIST_REQ(String url) {
        super(url);
    }

    /**
     * A null cid is stored as a null value, while unset paging values go out as 0.
     */
    public HashMap<String,Object> getReqBody(){
        body.put("cid",cid);
        body.put("pageIndex",pageIndex);
        body.put("pageSize",pageSize);
        return body;
    }
}
