/*
 * Lets the user bind a new phone number. The screen checks that the phone and code fields are not
 * empty and passes them to the presenter. A code request goes through CountDownMsgUtils first, and
 * the presenter is called only when that helper allows it. The presenter reports back through
 * successGetCode, which notifies the helper, and through successRegister, which returns RESULT_OK
 * to the caller and closes the screen.
 */
package com.live.live.user.bing_phone;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.live.live.R;
import com.live.live.commom.mvp.MvpActivity;
import com.live.live.commom.utils.CountDownMsgUtils;
import com.live.live.commom.utils.T;
import com.live.live.user.bing_phone.model.IBindPhoneModel;
import com.live.live.user.bing_phone.presenter.BindPhonePresenter;
import com.live.live.user.bing_phone.view.BindPhoneView;

/**
 * 绑定手机页
 */
public class BindPhoneActivity extends MvpActivity<BindPhoneView, IBindPhoneModel, BindPhonePresenter>
    implements BindPhoneView {
  private EditText view_phone;
  private EditText code_et;
  private TextView getcode_btn;
  private CountDownMsgUtils countDownMsgUtils;

  @Override public BindPhonePresenter initPresenter() {
    return new BindPhonePresenter();
  }

  @Override public void viewInitialization() {
    setBackPress();
    setTitleTx("更换手机号");
    view_phone = $(R.id.view_phone);
    code_et = $(R.id.code_et);
    getcode_btn = $(R.id.getcode_btn);
    $(R.id.sure_tv).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        checkRegister();
      }
    });
    //短信倒计时
    countDownMsgUtils = new CountDownMsgUtils(this, 60, getcode_btn);
  }

  @Override public void baseInitialization() {

  }

  @Override public int setR_Layout() {
    return R.layout.act_bind_phone;
  }

  @Override public void doBusiness() {
    $(R.id.getcode_btn).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        checkPhone();
      }
    });
  }

  /**
   * Only the code is trimmed, so a code made only of spaces is rejected while the phone number is
   * sent exactly as typed.
   */
  public void checkRegister() {
    String phone = view_phone.getText().toString();
    if (TextUtils.isEmpty(phone)) {
      T.showShort(getMContext(), "请输入手机号码");
      return;
    }
    String code = code_et.getText().toString().trim();
    if (TextUtils.isEmpty(code)) {
      T.showShort(getMContext(), "请输入验证码");
      return;
    }
    presenter.doRegister(phone, code);
  }

  public void checkPhone() {
    final String phone = view_phone.getText().toString();
    if (TextUtils.isEmpty(phone)) {
      T.showShort(getMContext(), "请输入手机号码");
      return;
    }
    // The helper decides whether a new code may be requested, and presenter.getCode runs only when
    // it calls allowToRequestCode back.
    countDownMsgUtils.requestCheckCode(phone, new CountDownMsgUtils.ICountDownPostCode() {
      @Override public void allowToRequestCode() {
        presenter.getCode(phone);
      }
    });
  }

  @Override public void successGetCode() {
    T.showLong(getMContext(), "获取验证码成功");
    // Runs only after the presenter has seen the reply code "0", so the helper hears about sent
    // codes and not about failed ones.
    countDownMsgUtils.requestSuccess();
  }

  @Override public void successRegister(String phone) {
    T.showLong(getMContext(), "绑定手机成功");
    // RESULT_OK tells the screen that launched this one that the bound number has changed.
    setResult(RESULT_OK);
    finish();
  }
}
