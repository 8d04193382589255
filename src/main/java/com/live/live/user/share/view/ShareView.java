/*
 * View contract for the invite screen; it declares nothing beyond what BaseView provides.
 */
package com.live.live.user.share.view;

import com.live.live.commom.mvp.BaseView;

public interface ShareView extends BaseView {


}
