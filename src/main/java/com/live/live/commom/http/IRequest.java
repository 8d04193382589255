package com.live.live.commom.http;

import java.util.Map;

/**
 * HTTP请求接口
 */

public interface IRequest {
    /**
     * Implementations may append body parameters here for GET, so read it only after the body is
     * set.
     */
    String getUrl();

    /**
     * 编辑Method，默认POST
     * @param method
     */
    void setMethod(METHOD method);

    /**
     * Header构建
     * @param headerKey
     * @param headerValue
     */
    void setHeader(String headerKey, String headerValue);

    /**
     * Body构建
     * @param bodyKey
     * @param bodyValue
     */
    void setBody(String bodyKey, Object bodyValue);

    /**
     * Header获取
     * @return
     */
    Map<String,String> getHeader();


    /**
     * Body获取
     * @return
     */
    String getBody();

    /**
     * 提交方式
     */
    public enum METHOD {
        //提交参数，默认为post
        GET, POST;
    }
}
