/*
 * Declares the posting calls: fetching an upload token and submitting content, media and lector
 * id.
 */
package com.live.live.discover.post_news.model;

import com.live.live.commom.http.IRespones;

import io.reactivex.Observable;

import java.util.List;

public interface IPostNewsModel {

    Observable<IRespones> getImageToken();

    Observable<IRespones> upData(List<String> imgUrl, String videoUrl, String content, String lectorId);

}
