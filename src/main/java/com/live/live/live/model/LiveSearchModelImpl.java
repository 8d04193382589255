/*
 * Builds a live-list request with fixed type "0", position "1" and page size 10, fills in the
 * searched course name and the requested page index, and posts it, returning the response stream.
 */
package com.live.live.live.model;

import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.GET_LIVE_LIST_REQ;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;

import io.reactivex.Observable;

public class LiveSearchModelImpl implements ILiveSearchModel {
    @Override
    public Observable<IRespones> getList(String courseName, String pageIndex) {
        GET_LIVE_LIST_REQ req = new GET_LIVE_LIST_REQ(NET_URL.GET_LIVE_LIST);
        req.type = "0";
        req.courseName = courseName;
        req.position = "1";
        req.pageIndex = pageIndex;
        req.pageSize = "10";

        return OkHttpClientImp.post(req);
    }
}
