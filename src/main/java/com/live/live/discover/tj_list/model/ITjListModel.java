/*
 * Declares the source of one page of recommended courses for the recommended-list presenter.
 */
package com.live.live.discover.tj_list.model;

import com.live.live.commom.http.IRespones;

import io.reactivex.Observable;

public interface ITjListModel {
    Observable<IRespones> getList(String index_page);
}
