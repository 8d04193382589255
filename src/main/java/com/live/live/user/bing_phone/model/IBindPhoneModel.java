/*
 * Contract the presenter uses to build the code request and the binding request, each yielding an
 * Observable of the raw response.
 */
package com.live.live.user.bing_phone.model;

import com.live.live.commom.http.IRespones;

import io.reactivex.Observable;

public interface IBindPhoneModel {
  Observable<IRespones> getCode(String tel);

  Observable<IRespones> postRegister(String tel, String verifyCode);
}
