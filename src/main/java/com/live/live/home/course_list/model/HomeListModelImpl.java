/*
 * Builds request objects for two list endpoints and hands them to the shared OkHttp client,
 * returning the response as an RxJava Observable. The first overload POSTs with a fixed page size
 * of "10" and position "0". The second sends a GET whose page size and category id come from the
 * caller.
 */
package com.live.live.home.course_list.model;

import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.GET_HOT_COURSE_LIST_REQ;
import com.live.live.NET.REQ.GET_LIVE_LIST_REQ;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;

import io.reactivex.Observable;

public class HomeListModelImpl implements IHomeListModel {
    @Override
    public Observable<IRespones> getList(String pageIndex) {
        GET_LIVE_LIST_REQ req=new GET_LIVE_LIST_REQ(NET_URL.COURSE_INFO_LIST);
        req.pageSize="10";
        // This request names its page field pageIndex, while the GET request below uses indexPage.
        req.pageIndex=pageIndex;
        req.position="0";
        return OkHttpClientImp.post(req);
    }

    @Override
    public Observable<IRespones> getList(String indexPage, String pageSize,String classId) {
        GET_HOT_COURSE_LIST_REQ req = new GET_HOT_COURSE_LIST_REQ(NET_URL.GET_HOT_COURSE_BY_PAGE);
        req.pageSize = pageSize;
        req.indexPage = indexPage;
        req.classId = classId;
        return OkHttpClientImp.get(req);
    }
}
