/*
 * Fetches one page of the lecturer list as a raw response stream.
 */
package com.live.live.home.Introduce.model;

import com.live.live.commom.http.IRespones;

import io.reactivex.Observable;

public interface IIntroduceListModel {

    Observable<IRespones> getList(String page);

}
