/*
 * Model contract that fetches one page of course search results as an Observable response.
 */
package com.live.live.search.model;

import com.live.live.commom.http.IRespones;

import io.reactivex.Observable;

public interface ICourseSearchModel {
    Observable<IRespones> getList(String type, String page);
}
