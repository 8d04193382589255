/*
 * Loads one page of courses and delivers it to the view. The constructor sets the inherited model
 * to DiscoverListModelImpl. getLiveData chains the model's Observable through JSON parsing and
 * passes the list to view.setData with the caller's refresh flag. Errors go to T.showLong with the
 * inherited context.
 */
package com.live.live.discover.course_list.presenter;

import com.alibaba.fastjson.JSON;
import com.live.live.commom.entity.CourseListEntity;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.mvp.MvpPresent;
import com.live.live.commom.utils.T;
import com.live.live.discover.course_list.model.DiscoverListModelImpl;
import com.live.live.discover.course_list.model.IDiscoverListModel;
import com.live.live.discover.course_list.view.DiscoverListView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class DiscoverListPresenter extends MvpPresent<DiscoverListView, IDiscoverListModel> {
    public DiscoverListPresenter() {
        model = new DiscoverListModelImpl();
    }

    /**
     * pageIndex is passed to the model unchanged. is_refresh is final because the anonymous
     * Observer reads it when the result arrives.
     */
    public void getLiveData(String pageIndex, final boolean is_refresh) {
        model.getList(pageIndex)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, List<CourseListEntity>>() {
                    // The parse runs on an io thread after observeOn(Schedulers.io()), and the
                    // result returns to the main thread before onNext touches the view.
                    @Override
                    public List<CourseListEntity> apply(IRespones respones) throws Exception {
                        // The response's data obj is a JSON object string whose records field
                        // holds the course array. Any exception thrown while parsing ends in
                        // onError.
                        return JSON.parseArray(JSON.parseObject(respones.getData().getObj()).getString("records"), CourseListEntity.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CourseListEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<CourseListEntity> result) {
                        view.setData(result, is_refresh);
                    }

                    @Override
                    public void onError(Throwable e) {
                        T.showLong(context, e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
