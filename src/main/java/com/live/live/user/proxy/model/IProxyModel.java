/*
 * Declares the proxy-application data calls: submitting an applicant's details and image fields,
 * and fetching an image upload token.
 */
package com.live.live.user.proxy.model;

import com.live.live.commom.http.IRespones;

import io.reactivex.Observable;

public interface IProxyModel {

    Observable<IRespones> applyProxy(String name, String phone, String idCard, String idCardPos,
                                     String idCardAnt, String holdingCard);

    Observable<IRespones> getImageToken();
}
