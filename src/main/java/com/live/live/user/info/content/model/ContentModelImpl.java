/*
 * Builds a POST_CHANGE_LECTOR request with the stored user id as memberId and the given text as
 * content, and posts it to the CHANGE_LECTOR endpoint.
 */
package com.live.live.user.info.content.model;

import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.POST_CHANGE_LECTOR;
import com.live.live.commom.constant.MyApplication;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.storage.SharedPreferencesDao;

import io.reactivex.Observable;

public class ContentModelImpl implements IContentModel{
    /**
     * Read from preferences once, when this model is created.
     */
    String user_id =new SharedPreferencesDao(MyApplication.getApplication(), "app_config").get("id");

    @Override
    public Observable<IRespones> changeNickName(String content) {
        POST_CHANGE_LECTOR change_lector=new POST_CHANGE_LECTOR(NET_URL.CHANGE_LECTOR);
        change_lector.memberId=user_id;
        change_lector.content=content;
        return OkHttpClientImp.post(change_lector);
    }
}
