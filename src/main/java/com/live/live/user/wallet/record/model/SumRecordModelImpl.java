/*
 * Builds GET_ACCOUNT_LIST requests for the inflow and outflow record lists and posts them through
 * OkHttpClientImp. Each request carries the user id read from the app_config preferences.
 */
package com.live.live.user.wallet.record.model;

import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.GET_ACCOUNT_LIST;
import com.live.live.commom.constant.MyApplication;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.storage.SharedPreferencesDao;

import io.reactivex.Observable;

public class SumRecordModelImpl implements ISumRecordModel {


    /**
     * Read once in the constructor and reused for every request, so this instance does not see a
     * later change to the stored id.
     */
    String user_id;

    public SumRecordModelImpl() {
        user_id = new SharedPreferencesDao(MyApplication.getApplication(), "app_config").get("id");
    }

    @Override
    public Observable<IRespones> getRecord(String pageIndex) {
        GET_ACCOUNT_LIST getAccountList = new GET_ACCOUNT_LIST(NET_URL.GET_ACCOUNT_INLIST);
        getAccountList.mid = user_id;
        getAccountList.pageIndex = pageIndex;
        // Page size is fixed at ten records; only the page index varies between calls.
        getAccountList.pageSize = "10";
        return OkHttpClientImp.post(getAccountList);
    }

    @Override
    public Observable<IRespones> getOutRecord(String pageIndex) {
        GET_ACCOUNT_LIST getAccountList = new GET_ACCOUNT_LIST(NET_URL.GET_ACCOUNT_OUTLIST);
        getAccountList.mid = user_id;
        getAccountList.pageIndex = pageIndex;
        getAccountList.pageSize = "10";
        return OkHttpClientImp.post(getAccountList);
    }
}
