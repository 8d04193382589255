/*
 * Fills the registration and code request objects from the phone number and sends them through
 * OkHttpClientImp: registration with put, the code fetch with get.
 */
package com.live.live.user.register.model;

import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.POST_GETCODE_REQ;
import com.live.live.NET.REQ.POST_REGISTER_REQ;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;

import io.reactivex.Observable;

public class RegisterModelImpl implements IRegisterModel {

    /**
     * 注册一个用户
     */
    @Override
    public Observable<IRespones> postRegister(String tel, String verifyCode, String password) {
        POST_REGISTER_REQ request = new POST_REGISTER_REQ(NET_URL.USER_REGISTER);
        request.tel = tel;
        request.password = password;
        // The uuid field is filled with the phone number, in both requests.
        request.uuid = tel;
        request.verifyCode = verifyCode;
        return OkHttpClientImp.put(request);
    }

    /**
     * 获取验证码
     */
    @Override
    public Observable<IRespones> getCode(String tel) {
        POST_GETCODE_REQ request = new POST_GETCODE_REQ(NET_URL.VERIFY_GETCODE);
        request.tel = tel;
        // type is fixed to "0" for every code request made here.
        request.type = "0";
        request.uuid = tel;
        return OkHttpClientImp.get(request);
    }
}
