/*
 * Callbacks for login results and error messages shown to the user.
 */
package com.live.live.user.view;

public interface IUserView {

	/**
	 * 微信登录
	 */
	void wxLoginSuccess(String uid);

	/**
	 * 登录
	 */
	void loginSuccess();

	/**
	 * 错误信息显示
	 */
	void showErrorMsg(String eMessage);
}
