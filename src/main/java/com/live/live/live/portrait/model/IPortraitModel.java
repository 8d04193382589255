/*
 * Contract for fetching one live broadcast's details by id as a reactive response stream.
 */
package com.live.live.live.portrait.model;

import com.live.live.commom.http.IRespones;

import io.reactivex.Observable;

public interface IPortraitModel {
    Observable<IRespones> getLiveInfo(String id);
}
