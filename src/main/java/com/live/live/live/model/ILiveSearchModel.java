/*
 * Declares how a course-name search for live items is fetched page by page.
 */
package com.live.live.live.model;

import com.live.live.commom.http.IRespones;

import io.reactivex.Observable;

public interface ILiveSearchModel {
    Observable<IRespones> getList(String courseName, String pageIndex);
}
