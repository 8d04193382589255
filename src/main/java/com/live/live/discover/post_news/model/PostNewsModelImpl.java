/*
 * Implements the post model by building request objects and passing them to the shared OkHttp
 * client, returning its Observable. The token request is a GET with only a URL; the post request
 * is a POST carrying content, picture URLs, video URL and lector id.
 */
package com.live.live.discover.post_news.model;

import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.BASE_REQ;
import com.live.live.NET.REQ.POST_SEND_MOVING;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;

import io.reactivex.Observable;

import java.util.List;

public class PostNewsModelImpl implements IPostNewsModel {


    @Override
    public Observable<IRespones> getImageToken() {
        BASE_REQ base_req = new BASE_REQ(NET_URL.GET_QINIU);
        return OkHttpClientImp.get(base_req);
    }

    @Override
    public Observable<IRespones> upData(List<String> imgUrl, String videoUrl, String content, String lectorId) {
        POST_SEND_MOVING base_req = new POST_SEND_MOVING(NET_URL.AddMoving);
        base_req.content = content;
        // imgUrl must not be null; its order is kept in the array, and an empty list sends an
        // empty array.
        base_req.pics = imgUrl.toArray(new String[imgUrl.size()]);
        base_req.lectorId = lectorId;
        base_req.video = videoUrl;
        return OkHttpClientImp.post(base_req);
    }
}
