/*
 * Network model for the charge screen: it fills request objects and hands them to
 * OkHttpClientImp.post, returning that Observable for the caller to subscribe to.
 */
package com.live.live.user.wallet.charge.model;

import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.BASE_REQ;
import com.live.live.NET.REQ.POST_CHANGE_NAME;
import com.live.live.commom.constant.MyApplication;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.storage.SharedPreferencesDao;

import io.reactivex.Observable;

public class ChargeModelImpl implements IChargeModel {

    String user_id;

    public ChargeModelImpl() {
        // Read once at construction from the app_config preferences; no shown code updates it
        // afterwards.
        user_id = new SharedPreferencesDao(MyApplication.getApplication(),"app_config").get("id");
    }

    @Override
    public Observable<IRespones> changeNickName(POST_CHANGE_NAME name) {
        name.id = user_id;
        return OkHttpClientImp.post(name);
    }

    @Override
    public Observable<IRespones> createOrder(int type,String price) {
        BASE_REQ req = new BASE_REQ(NET_URL.CREATE_ORDER);
        // The amount goes out unchanged as the string it arrived as, under goldCoin, with payType
        // as the int type.
        req.getReqBody().put("goldCoin",price);
        req.getReqBody().put("payType",type);
        return OkHttpClientImp.post(req);
    }
}
