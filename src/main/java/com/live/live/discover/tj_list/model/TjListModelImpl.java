/*
 * Builds a GET request for the recommended course list at the caller's page index, with the page
 * size fixed at ten. It returns the HTTP client's observable without subscribing, so no request is
 * sent until the presenter subscribes.
 */
package com.live.live.discover.tj_list.model;

import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.BASE_REQ;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;

import io.reactivex.Observable;

public class TjListModelImpl implements ITjListModel {

    @Override
    public Observable<IRespones> getList(String index_page) {
        BASE_REQ req = new BASE_REQ(NET_URL.GET_RECOMMEND_COURSE_LIST);
        // The request fields are strings, so the size goes in as text; the page index is passed
        // through unchanged.
        req.pageSize = "10";
        req.indexPage = index_page;
        return OkHttpClientImp.get(req);
    }
}
