/*
 * Adds a single no-argument success callback to BaseView; SettingActivity uses it to flip and
 * redraw its display switch.
 */
package com.live.live.user.setting.view;

import com.live.live.commom.mvp.BaseView;

public interface SettingView extends BaseView {

    void success();
}
