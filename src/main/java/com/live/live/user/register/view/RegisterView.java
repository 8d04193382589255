/*
 * Declares the two success callbacks a registration view adds to BaseView; the second one receives
 * the user id as a string.
 */
package com.live.live.user.register.view;

import com.live.live.commom.mvp.BaseView;

public interface RegisterView extends BaseView {

    void successGetCode();
    void successRegister(String user_id);
}
