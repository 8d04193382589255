/*
 * Builds the request body for each login call and passes it to OkHttpClientImp.post, returning
 * that Observable unsubscribed so the caller chooses threads and handling. Password and token
 * logins share POST_LOGIN_REQ with different endpoints and fields. WeChat login sends only the
 * code. Verification codes come from the registration model. Phone binding uses a generic BASE_REQ
 * map.
 */
package com.live.live.user.login.model;

import cn.jpush.android.api.JPushInterface;

import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.BASE_REQ;
import com.live.live.NET.REQ.POST_LOGIN_REQ;
import com.live.live.commom.constant.MyApplication;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.user.base.common.entity.UserEntity;
import com.live.live.user.register.model.RegisterModelImpl;

import io.reactivex.Observable;

public class UserModel implements IUserModel {
    @Override
    public Observable<IRespones> requestLogin(UserEntity user) {
        POST_LOGIN_REQ mLoginBody = new POST_LOGIN_REQ(NET_URL.USER_LOGIN);
        mLoginBody.password=user.getPassword();
        mLoginBody.tel=user.getTel();
        // Attaches the device's JPush registration ID, read through the application context, to
        // the login body; WeChat login below sends none.
        mLoginBody.pushId= JPushInterface.getRegistrationID(MyApplication.getmContext());
        return OkHttpClientImp.post(mLoginBody);

    }

    @Override
    public Observable<IRespones> quickLogin(String loginToken) {
        POST_LOGIN_REQ mLoginBody = new POST_LOGIN_REQ(NET_URL.PHONE_LOGIN);
        mLoginBody.loginToken=loginToken;
        mLoginBody.pushId=JPushInterface.getRegistrationID(MyApplication.getmContext());
        return OkHttpClientImp.post(mLoginBody);
    }

    @Override
    public Observable<IRespones> wxLogin(String code) {
        POST_LOGIN_REQ mLoginBody = new POST_LOGIN_REQ(NET_URL.WX_LOGIN);
        mLoginBody.code=code;
        return OkHttpClientImp.post(mLoginBody);
    }

    @Override
    public Observable<IRespones> getCode(String tel) {
        // A WeChat user without an account gets the code a registration gets.
        return new RegisterModelImpl().getCode(tel);
    }

    @Override
    public Observable<IRespones> bindPhone(String tel, String verifyCode, String openid) {
        // The generic request carries its fields as map entries, so tel, verifyCode and openid are
        // the keys placed in the request body.
        BASE_REQ req = new BASE_REQ(NET_URL.BIND_PHONE_NUMBER);
        req.getReqBody().put("tel", tel);
        req.getReqBody().put("verifyCode", verifyCode);
        req.getReqBody().put("openid", openid);
        return OkHttpClientImp.post(req);
    }
}
