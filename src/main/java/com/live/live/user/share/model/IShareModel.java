/*
 * Model call for the invite screen: fetches an invite URL as an RxJava Observable of the response.
 */
package com.live.live.user.share.model;

import com.live.live.commom.http.IRespones;

import io.reactivex.Observable;

public interface IShareModel {

    Observable<IRespones> getUrl();
}
