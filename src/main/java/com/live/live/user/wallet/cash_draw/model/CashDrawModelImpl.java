/*
 * Builds the withdrawal POST request from the entered values and the current user id, and returns
 * it as an Observable from OkHttpClientImp.
 */
package com.live.live.user.wallet.cash_draw.model;

import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.POST_DRAW_ACCOUNT;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.ToolUtils;

import io.reactivex.Observable;

public class CashDrawModelImpl implements ICashDrawModel {

	@Override
	public Observable<IRespones> doDraw(String cnName, String account, String alipayAccount) {
		POST_DRAW_ACCOUNT postDrawAccount = new POST_DRAW_ACCOUNT(NET_URL.USER_DRAW_ACCOUNT);
		postDrawAccount.account = account;//提现金额
		postDrawAccount.alipayAccount = alipayAccount;
		// The user id is looked up on each call rather than stored in the model.
		postDrawAccount.memberId = ToolUtils.getUserId();
		postDrawAccount.cnName = cnName;
		return OkHttpClientImp.post(postDrawAccount);
	}
}
