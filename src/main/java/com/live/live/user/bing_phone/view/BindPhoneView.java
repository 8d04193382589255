/*
 * Callbacks the presenter makes on the main thread when the code request or the binding request
 * succeeds.
 */
package com.live.live.user.bing_phone.view;

import com.live.live.commom.mvp.BaseView;

public interface BindPhoneView extends BaseView {
  void successGetCode();
  void successRegister(String phone);
}
