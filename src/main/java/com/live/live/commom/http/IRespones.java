/*
 * Exposes a response's raw JSON text, its numeric code and its BaseRespones data bean.
 */
package com.live.live.commom.http;

import com.live.live.commom.http.imp.BaseRespones;

/**
 * HTTP请求响应接口
 */

public interface IRespones<T> {

    String getJsonData();

    int getCode();

    BaseRespones.DataBean getData();
}
