/*
 * Contract for posting one text value and observing the response.
 */
package com.live.live.user.info.content.model;

import com.live.live.commom.http.IRespones;

import io.reactivex.Observable;

public interface IContentModel {
    public Observable<IRespones> changeNickName(String name);
}
