package com.live.live.live.moving_info.presenter;

import com.alibaba.fastjson.JSON;
import com.live.live.commom.entity.CommentEntity;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.mvp.MvpPresent;
import com.live.live.commom.utils.T;
import com.live.live.live.moving_info.model.IMovingInfoModel;
import com.live.live.live.moving_info.model.MovingInfoModelImpl;
import com.live.live.live.moving_info.view.MovingInfoView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads a news item's comments page by page (obj.records), sends a comment and toggles the like.
 */
public class MovingInfoPresenter extends MvpPresent<MovingInfoView, IMovingInfoModel> {

    public MovingInfoPresenter() {
        model = new MovingInfoModelImpl();
    }

    public void getComments(String movingId, String pageIndex, String pageSize) {
        subscribe(model.getComments(movingId, pageIndex, pageSize), r -> view.setComments(JSON.parseArray(
                JSON.parseObject(r.getData().getObj()).getString("records"), CommentEntity.class)));
    }

    public void addComment(String movingId, String content) {
        subscribe(model.addComment(movingId, content), r -> view.sendSuccess());
    }

    public void addLike(String movingId) {
        subscribe(model.addLike(movingId), r -> view.doLikeSuccess());
    }

    private void subscribe(Observable<IRespones> request, Consumer<IRespones> onSuccess) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    if (view != null) onSuccess.accept(r);
                }, e -> {
                    if (view != null) T.showLong(context, e.getMessage());
                });
    }
}
