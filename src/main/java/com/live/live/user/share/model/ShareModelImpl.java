/*
 * Model for the invite screen: getUrl builds a request for the invite URL endpoint and sends it as
 * a GET through OkHttpClientImp without adding any body fields.
 */
package com.live.live.user.share.model;

import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.BASE_REQ;
import com.live.live.commom.constant.MyApplication;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.storage.SharedPreferencesDao;

import io.reactivex.Observable;

public class ShareModelImpl implements IShareModel {

    /**
     * Read from the "app_config" preferences under "id" once, when the instance is created, so
     * later changes to the stored id are not seen by this instance.
     */
    String user_id = new SharedPreferencesDao(MyApplication.getApplication(), "app_config").get("id");

    @Override
    public Observable<IRespones> getUrl() {
        BASE_REQ req = new BASE_REQ(NET_URL.GET_INVITE_URL);


        return OkHttpClientImp.get(req);
    }
}
