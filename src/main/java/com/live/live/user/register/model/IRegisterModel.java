/*
 * Declares the registration calls, each returning an Observable of the server response.
 */
package com.live.live.user.register.model;

import com.live.live.commom.http.IRespones;

import io.reactivex.Observable;

public interface IRegisterModel {

    /**
     * 注册一个用户
     */
    Observable<IRespones> postRegister(String tel, String verifyCode, String password);

    /**
     * 获取验证码
     */
    Observable<IRespones> getCode(String tel);
}
