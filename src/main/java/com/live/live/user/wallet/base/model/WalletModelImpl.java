/*
 * Builds the wallet info request for the stored user id and sends it as a GET through
 * OkHttpClientImp.
 */
package com.live.live.user.wallet.base.model;

import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.POST_GET_INFO;
import com.live.live.commom.constant.MyApplication;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.storage.SharedPreferencesDao;

import io.reactivex.Observable;

public class WalletModelImpl implements IWalletModel {
    /**
     * Read once, when the model is created, from the app_config preferences under the key id, and
     * reused for every getInfo call.
     */
    String user_id = (String) new SharedPreferencesDao(MyApplication.getApplication(), "app_config").get("id");

    @Override
    public Observable<IRespones> getInfo() {

        POST_GET_INFO postGetInfo = new POST_GET_INFO(NET_URL.GET_WALLET_INFO);
        postGetInfo.maId =  user_id;

        return OkHttpClientImp.get(postGetInfo);
    }
}
