/*
 * Builds the lecturer-list request for one page and posts it through OkHttpClientImp, returning
 * the response stream unparsed.
 */
package com.live.live.home.Introduce.model;

import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.GET_LIVE_LIST_REQ;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;

import io.reactivex.Observable;

public class IntroduceListModelImpl implements IIntroduceListModel {
    @Override
    public Observable<IRespones> getList(String page) {
        GET_LIVE_LIST_REQ req = new GET_LIVE_LIST_REQ(NET_URL.LECTOR_INFO_LIST);
        // Must stay 20 to match the page arithmetic in IntroduceListActivity's onLoadMore.
        req.pageSize = "20";
        req.pageIndex = page;
        req.position = "0";
        return  OkHttpClientImp.post(req);
    }
}
