/*
 * Builds the VIP network requests and posts each one through OkHttpClientImp, handing back the
 * resulting Observable without subscribing. Purchase and exchange requests carry the current
 * user's id from ToolUtils.
 */
package com.live.live.user.buy_vip.model;

import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.BASE_REQ;
import com.live.live.NET.REQ.POST_BUY_VIP_REQ;
import com.live.live.NET.REQ.POST_EXCHANGE_VIP;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.ToolUtils;

import io.reactivex.Observable;

public class BuyVipModelImpl implements IBuyVipModel {


    @Override
    public Observable<IRespones> getVipList() {
        BASE_REQ req = new BASE_REQ(NET_URL.GET_VIP_LIST);
        // Asks only for the first page of at most 50 tiers, so further entries are never fetched.
        req.pageIndex = "1";
        req.pageSize = "50";
        return OkHttpClientImp.post(req);
    }

    @Override
    public Observable<IRespones> buy(String id) {
        POST_BUY_VIP_REQ req = new POST_BUY_VIP_REQ(NET_URL.DO_BUY_VIP);
        // The member id is read at call time, so it reflects whoever is logged in when the request
        // is built.
        req.memberId = ToolUtils.getUserId();
        req.vipId = id;
        return OkHttpClientImp.post(req);
    }

    @Override
    public Observable<IRespones> exChange(String number) {
        POST_EXCHANGE_VIP req = new POST_EXCHANGE_VIP(NET_URL.EXCHANGE_VIP);
        req.memberId = ToolUtils.getUserId();
        req.number = number;
        return OkHttpClientImp.post(req);
    }
}
