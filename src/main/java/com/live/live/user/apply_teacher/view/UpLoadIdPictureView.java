/*
 * Callbacks for the ID-picture screen: one passes a url with an integer state, the other reports
 * success.
 */
package com.live.live.user.apply_teacher.view;

import com.live.live.commom.mvp.BaseView;

public interface UpLoadIdPictureView extends BaseView {

    void upLoad(String url, int state);

    void success();
}
