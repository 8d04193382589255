/*
 * Model contract: a single call that returns the wallet info request as an Observable.
 */
package com.live.live.user.wallet.base.model;

import com.live.live.commom.http.IRespones;

import io.reactivex.Observable;

public interface IWalletModel {

    Observable<IRespones> getInfo();
}
