/*
 * Declares two paged list fetches: live entries, and courses with a caller-chosen page size.
 */
package com.live.live.live.room.model;

import com.live.live.commom.http.IRespones;

import io.reactivex.Observable;

public interface IRoomModel {
     Observable<IRespones> getList(String type,String indexPage);
     Observable<IRespones> getCourseData(String type,String indexPage,String pageSize);
}
