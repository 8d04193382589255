/*
 * View callbacks for posting: an upload step given a domain, and success.
 */
package com.live.live.discover.post_news.view;

import com.live.live.commom.mvp.BaseView;

public interface PostNewsView extends BaseView {

    void upLoad(String domain);

    void success();

}
