/*
 * Model contract for the two list requests: a plain page fetch, and a page fetch filtered by
 * category id.
 */
package com.live.live.home.course_list.model;

import com.live.live.commom.http.IRespones;

import io.reactivex.Observable;

public interface IHomeListModel {
    Observable<IRespones> getList(String pageIndex);

    Observable<IRespones> getList(String indexPage, String pageSize,String classId);
}
