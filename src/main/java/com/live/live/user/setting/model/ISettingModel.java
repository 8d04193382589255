/*
 * Network calls behind the settings screen, each returning an RxJava Observable of the response: a
 * logout, and a status change for a lector id.
 */
package com.live.live.user.setting.model;

import com.live.live.commom.http.IRespones;

import io.reactivex.Observable;

public interface ISettingModel {

    Observable<IRespones> doLogOut();

    Observable<IRespones> cStatus(String lectorId, String showStatus);
}
