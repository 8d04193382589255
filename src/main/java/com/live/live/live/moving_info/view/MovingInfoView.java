package com.live.live.live.moving_info.view;

import com.live.live.commom.entity.CommentEntity;
import com.live.live.commom.mvp.BaseView;

import java.util.List;

/**
 * Callbacks of the news detail: a page of comments, a sent comment, a like toggled.
 */
public interface MovingInfoView extends BaseView {
    void setComments(List<CommentEntity> list);

    void sendSuccess();

    void doLikeSuccess();
}
