/*
 * Declares GET and POST calls, each taking a request and a loading-indicator flag and returning a
 * response.
 */
package com.live.live.commom.http;

/**
 * HTTP WEB请求接口
 */
public interface IHttpClient {
    IRespones get(IRequest request, boolean showLoading);
    IRespones post(IRequest request, boolean showLoading);

}
