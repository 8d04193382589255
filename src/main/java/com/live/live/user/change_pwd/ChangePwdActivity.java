/*
 * Screen for both resetting a forgotten password and changing one, chosen by the "type" intent
 * extra; only the title differs between the two modes. The code button runs checkPhone, which lets
 * countDownMsgUtils gate the request before the presenter asks for a code. successGetCode then
 * tells the counter that the code was sent. The confirm button runs checkRegister, which validates
 * the fields before passing the mode and inputs to the presenter. successRegister closes the
 * screen.
 */
package com.live.live.user.change_pwd;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.live.R;
import com.live.live.commom.mvp.MvpActivity;
import com.live.live.commom.utils.CountDownMsgUtils;
import com.live.live.commom.utils.T;
import com.live.live.user.change_pwd.model.IChangePwdModel;
import com.live.live.user.change_pwd.presenter.ChangePwdPresenter;
import com.live.live.user.change_pwd.view.ChangePwdView;

public class ChangePwdActivity extends MvpActivity<ChangePwdView, IChangePwdModel, ChangePwdPresenter> implements ChangePwdView {
	public static final int FORGET_PWD_TYPE = 0; // 忘记密码
	public static final int CHANGE_PWD_TYPE = 1; // 修改密码

	private CountDownMsgUtils countDownMsgUtils;
	private EditText view_phone, view_password, view_reinput_password, code_et;
	private TextView getcode_btn;

	/**
	 * Set in baseInitialization and read in viewInitialization for the title, so it must be set
	 * first. A missing extra means forgotten-password mode.
	 */
	private int mType;
	private ImageView pwd_show_one_iv, pwd_show_two_iv;
	/**
	 * Both start false, so the first tap on either eye icon reveals that field.
	 */
	private boolean isShowPwdOne, isShowPwdTwo;

	@Override
	public ChangePwdPresenter initPresenter() {
		return new ChangePwdPresenter();
	}

	@Override
	public int setR_Layout() {
		return R.layout.act_change_pwd;
	}

	@Override
	public void baseInitialization() {
		mType = getIntent().getIntExtra("type", FORGET_PWD_TYPE);
	}

	@Override
	public void viewInitialization() {

		setBackPress();
		if (mType == FORGET_PWD_TYPE) {
			setTitleTx("忘记密码");
		} else {
			setTitleTx("修改密码");
		}

		view_phone = (EditText) $(R.id.view_phone);

		view_password = (EditText) $(R.id.view_password);
		view_reinput_password = (EditText) $(R.id.view_reinput_password);

		code_et = (EditText) $(R.id.code_et);
		getcode_btn = (TextView) $(R.id.getcode_btn);
		pwd_show_one_iv = (ImageView) $(R.id.pwd_show_one_iv);
		pwd_show_two_iv = (ImageView) $(R.id.pwd_show_two_iv);

		$(R.id.sure_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				checkRegister();
			}
		});
		// Needs getcode_btn, so it is built after the lookup; checkPhone relies on it already
		// existing.
		countDownMsgUtils = new CountDownMsgUtils(this, 60, getcode_btn);
		// 显示隐藏密码
		pwd_show_one_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isShowPwdOne = !isShowPwdOne;
				if (isShowPwdOne) {
					pwd_show_one_iv.setImageResource(R.drawable.icon_pwd_show);
					// HideReturnsTransformationMethod shows plain text, and
					// PasswordTransformationMethod masks it again.
					view_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					pwd_show_one_iv.setImageResource(R.drawable.icon_pwd_hide);
					view_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				// Puts the cursor back at the end after the field is re-rendered, so typing
				// continues after the existing text.
				if (!TextUtils.isEmpty(view_password.getText().toString()))
					view_password.setSelection(view_password.getText().toString().length());

			}
		});
		pwd_show_two_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isShowPwdTwo = !isShowPwdTwo;
				if (isShowPwdTwo) {
					pwd_show_two_iv.setImageResource(R.drawable.icon_pwd_show);
					view_reinput_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					pwd_show_two_iv.setImageResource(R.drawable.icon_pwd_hide);
					view_reinput_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				if (!TextUtils.isEmpty(view_reinput_password.getText().toString()))
					view_reinput_password.setSelection(view_reinput_password.getText().toString().length());

			}
		});

	}

	@Override
	public void doBusiness() {


		// Same view as getcode_btn, looked up again by id.
		$(R.id.getcode_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				checkPhone();
			}
		});
	}

	/**
	 * 检查注册信息
	 */
	public void checkRegister() {
		// Checks run in order: phone, code, password, match. Only the first failure is shown, and
		// nothing is sent.
		String phone = view_phone.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			T.showShort(getMContext(), "请输入手机号码");
			return;
		}
		
		// Only the code is trimmed. Spaces in the phone number or password are kept as typed.
		String code = code_et.getText().toString().trim();
		if (TextUtils.isEmpty(code)) {
			T.showShort(getMContext(), "请输入验证码");
			return;
		}
		
		String password = view_password.getText().toString();
		if (TextUtils.isEmpty(password)) {
			T.showShort(getMContext(), "请输入密码");
			return;
		}
		
		// Exact comparison, so "abc1" against "abc1 " fails with the mismatch message.
		if (!password.equals(view_reinput_password.getText().toString())) {
			T.showShort(getMContext(), "请确认密码一致");
			return;
		}
		// mType lets the presenter tell a forgotten-password reset from a change.
		presenter.doRegister(mType, phone, code, password);
	}

	/**
	 * 获取验证码 检查手机号
	 */
	public void checkPhone() {
		// Final so the anonymous callback can use it.
		final String phone = view_phone.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			T.showShort(getMContext(), "请输入手机号码");
			return;
		}
		// The code request is sent only from the callback, leaving countDownMsgUtils to decide
		// whether a request is allowed now.
		countDownMsgUtils.requestCheckCode(phone, new CountDownMsgUtils.ICountDownPostCode() {
			@Override
			public void allowToRequestCode() {
				presenter.getCode(phone);
			}
		});

	}

	@Override
	public void successGetCode() {
		T.showLong(getMContext(), "获取验证码成功");
		countDownMsgUtils.requestSuccess();
	}

	@Override
	public void successRegister(String nickName) {
		// Shows the same message in both modes, ignores nickName, and finishes the screen.
		T.showLong(getMContext(), "修改密码成功");
		finish();
	}
}
