/*
 * Builds the settings requests and hands them to OkHttpClientImp. doLogOut sends a GET to the
 * logout URL and attaches the stored token when one exists. cStatus sends a POST carrying the
 * lector id and status string exactly as the caller passed them.
 */
package com.live.live.user.setting.model;

import android.text.TextUtils;

import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.BASE_REQ;
import com.live.live.NET.REQ.GET_LECTOR_INFO_REQ;
import com.live.live.commom.constant.MyApplication;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.storage.SharedPreferencesDao;

import io.reactivex.Observable;

public class SettingModelImpl implements ISettingModel {
    @Override
    public Observable<IRespones> doLogOut() {
        BASE_REQ req = new BASE_REQ(NET_URL.LOGING_OUT);

        // The token is read from the "app_config" preferences on every call, so a token saved
        // after login is picked up without recreating the model.
        SharedPreferencesDao dao = new SharedPreferencesDao(MyApplication.getApplication(), "app_config");
        String token = dao.get("token");
        // When no token is stored, the logout request is still sent, only without a token field.
        if (!TextUtils.isEmpty(token)) {
            req.setBody("token", token);
        }

        return OkHttpClientImp.get(req);
    }

    @Override
    public Observable<IRespones> cStatus(String lectorId, String showStatus) {
        GET_LECTOR_INFO_REQ req = new GET_LECTOR_INFO_REQ(NET_URL.CHANGE_MOVING_STATUS);

        req.lectorId = lectorId;
        req.showStatus = showStatus;

        return OkHttpClientImp.post(req);
    }
}
