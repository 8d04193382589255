package com.live.live.live.moving_info.model;

import com.live.live.commom.http.IRespones;

import io.reactivex.Observable;

/**
 * The news detail's requests: its comments, a new comment and a like.
 */
public interface IMovingInfoModel {
    Observable<IRespones> getComments(String movingId, String pageIndex, String pageSize);

    Observable<IRespones> addComment(String movingId, String content);

    Observable<IRespones> addLike(String movingId);
}
