package com.live.live.user.info.content.view;

import com.live.live.commom.mvp.BaseView;

/**
 * The content editor needs nothing beyond its context: the presenter closes it with the result.
 */
public interface ContentView extends BaseView {
}
