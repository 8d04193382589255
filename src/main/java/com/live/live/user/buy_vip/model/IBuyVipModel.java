/*
 * Model contract for the VIP screen: list tiers, buy one by id, exchange a number.
 */
package com.live.live.user.buy_vip.model;

import com.live.live.commom.http.IRespones;

import io.reactivex.Observable;

public interface IBuyVipModel {
     Observable<IRespones> getVipList();
     Observable<IRespones> buy(String id);
     Observable<IRespones> exChange(String number);

}
