/*
 * Returns the raw response Observable for one course-list page, with the page index given as a
 * string.
 */
package com.live.live.discover.course_list.model;

import com.live.live.commom.http.IRespones;

import io.reactivex.Observable;

public interface IDiscoverListModel {
    Observable<IRespones> getList(String pageIndex);
}
