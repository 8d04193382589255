/*
 * Proxy screen callbacks: an uploaded URL with its position, and success.
 */
package com.live.live.user.proxy.view;

import com.live.live.commom.mvp.BaseView;

public interface ProxyView extends BaseView {

    void upLoad(String url,int position);

    void success();

}
