/*
 * Takes the model's course Observable, parses the reply into CourseListEntity objects on the io
 * scheduler and delivers the list to RoomView on the main thread.
 */
package com.live.live.live.room.presenter;

import com.alibaba.fastjson.JSON;
import com.live.live.commom.entity.CourseListEntity;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.mvp.MvpPresent;
import com.live.live.commom.utils.T;
import com.live.live.live.room.model.IRoomModel;
import com.live.live.live.room.model.RoomModelImpl;
import com.live.live.live.room.view.RoomView;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/** Loads a page of a category's courses (obj.records) for the view; errors show a toast. */
public class RoomPresenter extends MvpPresent<RoomView, IRoomModel> {
    public RoomPresenter() {
        model = new RoomModelImpl();
    }

    /**
     * type, page and size go to the model as given; isRefresh is never sent and only comes back to
     * the view with the list.
     */
    public void getCourseData(String type, String page, String size, final boolean isRefresh) {
        model.getCourseData(type, page, size)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, List<CourseListEntity>>() {
                    @Override
                    public List<CourseListEntity> apply(IRespones respones) {
                        // obj is a JSON string whose records field holds the course array, itself
                        // parsed again from text.
                        return JSON.parseArray(JSON.parseObject(respones.getData().getObj()).getString("records"), CourseListEntity.class);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CourseListEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<CourseListEntity> list) {
                        // Called once per reply, with the isRefresh flag of this request.
                        view.setData(list, isRefresh);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request or a failed parse ends here: the view gets no setData
                        // call, only a long toast with the exception's message.
                        T.showLong(context, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
