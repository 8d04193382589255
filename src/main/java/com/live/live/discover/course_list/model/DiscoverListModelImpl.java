/*
 * Builds a request for the course-list endpoint with a fixed page size of 10 and the given page
 * index, then sends it through OkHttpClientImp.get and returns the raw response Observable.
 */
package com.live.live.discover.course_list.model;

import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.BASE_REQ;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;

import io.reactivex.Observable;

public class DiscoverListModelImpl implements IDiscoverListModel {
    @Override
    public Observable<IRespones> getList(String pageIndex) {
        BASE_REQ req = new BASE_REQ(NET_URL.GET_ALL_COURSE_LIST);
        req.pageSize = "10";
        req.indexPage = pageIndex;
        return OkHttpClientImp.get(req);
    }
}
