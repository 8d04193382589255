/*
 * Presenter counterparts of the login model calls; each void method starts a request and reports
 * its outcome to the view rather than returning it.
 */
package com.live.live.user.login.presenter;

import com.live.live.commom.databus.IBasePresenter;
import com.live.live.user.base.common.entity.UserEntity;

public interface IUserPresenter extends IBasePresenter {

    void requestLogin(UserEntity user);

    void quickLogin(String loginToken);

    void wxLogin(String code);

    void getCode(String tel);

    void bindPhone(String tel, String verifyCode, String openid);
}
