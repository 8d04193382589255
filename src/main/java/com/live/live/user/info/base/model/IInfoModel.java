/*
 * Contract for the profile screen's server calls, each returning an Observable of the raw response
 * for the presenter to parse.
 */
package com.live.live.user.info.base.model;

import com.live.live.NET.REQ.POST_CHANGE_NAME;
import com.live.live.commom.http.IRespones;

import io.reactivex.Observable;

public  interface IInfoModel {
     Observable<IRespones> getInfo();
     Observable<IRespones> changeNickName(POST_CHANGE_NAME post_change_name);
     Observable<IRespones> getAdressInfo();
     Observable<IRespones> getImageToken();
     Observable<IRespones> doUpAvatar(String s);

}
