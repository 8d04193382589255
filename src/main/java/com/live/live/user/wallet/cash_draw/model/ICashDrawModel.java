/*
 * Model contract for submitting a withdrawal; account carries the amount text.
 */
package com.live.live.user.wallet.cash_draw.model;

import com.live.live.commom.http.IRespones;

import io.reactivex.Observable;

public interface ICashDrawModel {

	Observable<IRespones> doDraw(String cnName,String account,String alipayAccount);
}
