/*
 * Contract for the charge screen's network calls; each returns an Observable of the raw server
 * response.
 */
package com.live.live.user.wallet.charge.model;

import com.live.live.NET.REQ.POST_CHANGE_NAME;
import com.live.live.commom.http.IRespones;

import io.reactivex.Observable;

public interface IChargeModel{
    Observable<IRespones> changeNickName(POST_CHANGE_NAME name);
    Observable<IRespones> createOrder(int type, String price);
}
