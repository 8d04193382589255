/*
 * Contract for the player screen's two server requests, each returning one stream of responses.
 */
package com.live.live.live.player.model;

import com.live.live.commom.http.IRespones;

import io.reactivex.Observable;

public interface IPlayerModel {
    Observable<IRespones> getLiveInfo(String liveId, String course_id);

    Observable<IRespones> getShare();
}
