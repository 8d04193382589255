/*
 * View contract for the live-start screen, adding nothing to BaseView.
 */
package com.live.live.live.start.view;

import com.live.live.commom.mvp.BaseView;

public interface LiveStartView extends BaseView {

}
