/*
 * Declares the login network calls, each returning an RxJava Observable of raw responses:
 * password, token and WeChat login, requesting a verification code, and binding a phone.
 */
package com.live.live.user.login.model;

import com.live.live.commom.http.IRespones;
import com.live.live.user.base.common.entity.UserEntity;

import io.reactivex.Observable;

public interface IUserModel {
    Observable<IRespones> requestLogin(UserEntity user);

    Observable<IRespones> quickLogin(String loginToken);

    Observable<IRespones> wxLogin(String code);

    Observable<IRespones> getCode(String tel);

    Observable<IRespones> bindPhone(String tel, String verifyCode, String openid);
}
