/*
 * Builds the two requests of the password screens: the password change or reset, sent by POST, and
 * the verification code request, sent by GET.
 */
package com.live.live.user.change_pwd.model;

import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.POST_GETCODE_REQ;
import com.live.live.NET.REQ.POST_REGISTER_REQ;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.user.change_pwd.ChangePwdActivity;

import io.reactivex.Observable;

public class ChangePwdModelImpl implements IChangePwdModel {

    @Override
    public Observable<IRespones> postPassword(int type, String tel, String verifyCode, String password) {
        // CHANGE_PWD_TYPE selects the change endpoint; any other type goes to the
        // forgotten-password one, with the same fields.
        POST_REGISTER_REQ request = new POST_REGISTER_REQ(type == ChangePwdActivity.CHANGE_PWD_TYPE ? NET_URL.CHANGE_PWD : NET_URL.FORGET_PWD);
        request.tel = tel;
        request.password = password;
        // uuid is the phone number in both requests, so the code request and the password request
        // carry the same value.
        request.uuid = tel;
        request.verifyCode = verifyCode;
        request.id = ToolUtils.getUserId();
        return OkHttpClientImp.post(request);
    }

    @Override
    public Observable<IRespones> getCode(String tel) {
        POST_GETCODE_REQ request = new POST_GETCODE_REQ(NET_URL.VERIFY_GETCODE);
        request.tel = tel;
        request.type = "1";
        request.uuid = tel;
        return OkHttpClientImp.get(request);
    }
}
