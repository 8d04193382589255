/*
 * Server calls for the password screen: send a verification code to a phone, then set the new
 * password.
 */
package com.live.live.user.change_pwd.model;

import com.live.live.commom.http.IRespones;

import io.reactivex.Observable;

public interface IChangePwdModel {

    /**
     * 设置新密码：忘记密码或修改密码
     */
    Observable<IRespones> postPassword(int type, String tel, String verifyCode, String password);

    /**
     * 获取验证码
     */
    Observable<IRespones> getCode(String tel);
}
