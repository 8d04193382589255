/*
 * Contract for the two paged record queries: each takes a page index as a string and returns an
 * Observable of IRespones.
 */
package com.live.live.user.wallet.record.model;

import com.live.live.commom.http.IRespones;

import io.reactivex.Observable;

public interface ISumRecordModel {

    //公账目流入记录
    Observable<IRespones> getRecord(String pageIndex);

    //公账目流出记录
    Observable<IRespones> getOutRecord(String pageIndex);

}
