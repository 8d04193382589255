/*
 * Builds the two phone-binding requests and hands them to OkHttpClientImp, returning the resulting
 * Observables to the presenter.
 */
package com.live.live.user.bing_phone.model;

import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.POST_GETCODE_REQ;
import com.live.live.NET.REQ.POST_REGISTER_REQ;
import com.live.live.commom.http.IRequest;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.ToolUtils;

import io.reactivex.Observable;

public class BindPhoneModelImpl implements IBindPhoneModel {
  @Override
  public Observable<IRespones> getCode(String tel) {
    POST_GETCODE_REQ req = new POST_GETCODE_REQ(NET_URL.VERIFY_GETCODE);
    req.tel = tel;
    req.type = "2";
    // The phone number fills both tel and uuid in the code request.
    req.uuid = tel;
    return OkHttpClientImp.get(req);
  }

  @Override
  public Observable<IRespones> postRegister(String tel, String verifyCode) {
    POST_REGISTER_REQ req = new POST_REGISTER_REQ(NET_URL.BIND_PHONE);
    // The binding request pairs the current user id from ToolUtils with the new number and the
    // code the user typed.
    req.id = ToolUtils.getUserId();
    req.tel = tel;
    req.verifyCode = verifyCode;
    req.setMethod(IRequest.METHOD.GET);
    req.setUrl(req.getUrl());
    return OkHttpClientImp.post(req);
  }
}
