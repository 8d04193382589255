/*
 * Each method asks the model for one request and passes it, with a success handler, to the
 * inherited subscribe, which calls back into MovingInfoView.
 */
package com.live.live.live.moving_info.presenter;

import com.alibaba.fastjson.JSON;
import com.live.live.commom.entity.CommentEntity;
import com.live.live.commom.mvp.MvpPresent;
import com.live.live.live.moving_info.model.IMovingInfoModel;
import com.live.live.live.moving_info.model.MovingInfoModelImpl;
import com.live.live.live.moving_info.view.MovingInfoView;

/**
 * Loads a news item's comments page by page (obj.records), sends a comment and toggles the like.
 */
public class MovingInfoPresenter extends MvpPresent<MovingInfoView, IMovingInfoModel> {

    public MovingInfoPresenter() {
        model = new MovingInfoModelImpl();
    }

    public void getComments(String movingId, String pageIndex, String pageSize) {
        // obj arrives as a JSON string: it is parsed as an object, its records field is read back
        // as text and parsed again into CommentEntity objects.
        subscribe(model.getComments(movingId, pageIndex, pageSize), r -> view.setComments(JSON.parseArray(
                JSON.parseObject(r.getData().getObj()).getString("records"), CommentEntity.class)));
    }

    public void addComment(String movingId, String content) {
        // The response body is ignored; only the fact of success reaches the view.
        subscribe(model.addComment(movingId, content), r -> view.sendSuccess());
    }

    public void addLike(String movingId) {
        subscribe(model.addLike(movingId), r -> view.doLikeSuccess());
    }
}
