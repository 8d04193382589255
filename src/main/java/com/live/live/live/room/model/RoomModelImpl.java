/*
 * Fills request objects for the two list endpoints and passes them to OkHttpClientImp, returning
 * the Observable of the raw response.
 */
package com.live.live.live.room.model;

import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.GET_COURSE_LIST_REQ;
import com.live.live.NET.REQ.GET_LIVE_LIST_REQ;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;

import io.reactivex.Observable;

public class RoomModelImpl implements IRoomModel{

    public Observable<IRespones> getList(String type, String pageIndex){
        GET_LIVE_LIST_REQ req=new GET_LIVE_LIST_REQ(NET_URL.GET_LIVE_LIST);
        req.type=type;
        req.pageIndex=pageIndex;
        // Page size is fixed at 10 here, whereas getCourseData takes it from the caller.
        req.pageSize="10";
        req.position="0";
        return OkHttpClientImp.post(req);
    }


    @Override
    public Observable<IRespones> getCourseData(String type, String indexPage, String pageSize) {
        GET_COURSE_LIST_REQ req=new GET_COURSE_LIST_REQ(NET_URL.GET_COURSE_LIST_BY_ID);
        // The type argument is sent as the classId field, and this request goes out through get
        // instead of post.
        req.classId=type;
        req.indexPage=indexPage;
        req.pageSize=pageSize;
        return OkHttpClientImp.get(req);
    }
}
