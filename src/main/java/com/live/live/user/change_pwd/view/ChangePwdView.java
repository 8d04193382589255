/*
 * Callbacks for a code that was sent and for a password that was set.
 */
package com.live.live.user.change_pwd.view;

import com.live.live.commom.mvp.BaseView;

public interface ChangePwdView extends BaseView {

    void successGetCode();

    void successRegister(String nickName);
}
