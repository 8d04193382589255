/*
 * Builds the request objects for the profile screen and hands them to OkHttpClientImp, returning
 * its Observable unchanged. The user id is read once from the "app_config" preferences when the
 * model is constructed and stamped onto requests that need it.
 */
package com.live.live.user.info.base.model;

import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.BASE_REQ;
import com.live.live.NET.REQ.GET_UPLOAD_AVATAR;
import com.live.live.NET.REQ.POST_CHANGE_NAME;
import com.live.live.NET.REQ.POST_GET_INFO;
import com.live.live.commom.constant.MyApplication;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.storage.SharedPreferencesDao;

import io.reactivex.Observable;

public class InfoModelImpl implements IInfoModel {
    /**
     * Read once at construction, so a later change to the stored "id" is not seen by an existing
     * instance.
     */
    String user_id =new SharedPreferencesDao(MyApplication.getApplication(), "app_config").get("id");

    @Override
    public Observable<IRespones> getInfo() {
        return OkHttpClientImp.get(new POST_GET_INFO(NET_URL.USER_INFO));
    }

    @Override
    public Observable<IRespones> changeNickName(POST_CHANGE_NAME post_change_name) {
        // Writes the id into the caller's request object itself before posting it.
        post_change_name.id=user_id;
        return OkHttpClientImp.post(post_change_name);
    }

    @Override
    public Observable<IRespones> getAdressInfo() {
        return OkHttpClientImp.get(new BASE_REQ(NET_URL.GET_ADDRESS_INFO));
    }

    @Override
    public Observable<IRespones> getImageToken() {
        return OkHttpClientImp.get(new BASE_REQ(NET_URL.GET_QINIU));
    }

    @Override
    public Observable<IRespones> doUpAvatar(String url) {
        // Pairs the avatar URL with the stored user id and sends it through OkHttpClientImp.get
        // rather than post.
        GET_UPLOAD_AVATAR get_upload_avatar=new GET_UPLOAD_AVATAR(NET_URL.DO_CHANGE_AVATAR);
        get_upload_avatar.avatar=url;
        get_upload_avatar.id=user_id;
        return  OkHttpClientImp.get(get_upload_avatar);
    }
}
