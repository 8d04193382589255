/*
 * Builds a live-info request carrying the given id and posts it through the shared OkHttp wrapper,
 * returning the resulting response stream to the caller.
 */
package com.live.live.live.portrait.model;

import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.GET_LIVE_INFO_REQ;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;

import io.reactivex.Observable;

public class PortraitModelImpl implements IPortraitModel {
    @Override
    public Observable<IRespones> getLiveInfo(String id) {
        GET_LIVE_INFO_REQ info_req=new GET_LIVE_INFO_REQ(NET_URL.GET_LIVE_INFO);
        info_req.id=id;
        return OkHttpClientImp.post(info_req);
    }
}
