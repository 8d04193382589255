/*
 * Builds request objects for the proxy calls and hands each to OkHttpClientImp, returning its
 * Observable unchanged. The token request carries only the NET_URL.GET_QINIU address, while the
 * application request fills a body with six named fields and is posted.
 */
package com.live.live.user.proxy.model;

import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.BASE_REQ;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;

import io.reactivex.Observable;

public class ProxyModelImpl implements IProxyModel {

    @Override
    public Observable<IRespones> getImageToken() {
        BASE_REQ request = new BASE_REQ(NET_URL.GET_QINIU);
        return OkHttpClientImp.get(request);
    }

    @Override
    public Observable<IRespones> applyProxy(String name, String phone, String idCard, String idCardPos,
                                     String idCardAnt, String holdingCard) {
        BASE_REQ request = new BASE_REQ(NET_URL.APPLY_PROXY);
        // Keys match the parameter names, so renaming a parameter leaves the sent field name
        // unchanged unless the key changes too.
        request.getReqBody().put("name",name);
        request.getReqBody().put("phone",phone);
        request.getReqBody().put("idCard",idCard);
        request.getReqBody().put("idCardPos",idCardPos);
        request.getReqBody().put("idCardAnt",idCardAnt);
        request.getReqBody().put("holdingCard",holdingCard);
        return OkHttpClientImp.post(request);
    }
}
