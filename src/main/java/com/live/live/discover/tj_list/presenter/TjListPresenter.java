/*
 * Loads one page of recommended courses and hands it to the view. getLiveData subscribes to the
 * model's observable, parses the response's obj string into CourseListEntity objects on an IO
 * thread, and delivers the list back on the main thread. Any failure, including a parse error,
 * ends in a long toast showing the exception message. The caller's refresh flag is passed through
 * untouched so the view can decide whether to replace or append.
 */
package com.live.live.discover.tj_list.presenter;

import com.alibaba.fastjson.JSON;
import com.live.live.commom.entity.CourseListEntity;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.mvp.MvpPresent;
import com.live.live.commom.utils.T;
import com.live.live.discover.tj_list.model.ITjListModel;
import com.live.live.discover.tj_list.model.TjListModelImpl;
import com.live.live.discover.tj_list.view.TjListView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class TjListPresenter extends MvpPresent<TjListView, ITjListModel> {

    public TjListPresenter() {
        // The model is created here, so the model field is ready before any call to getLiveData.
        model = new TjListModelImpl();
    }

    /**
     * Starts a request for the given page and returns at once; the result reaches the view
     * asynchronously. is_refresh is captured by the observer below, so it must stay effectively
     * final.
     */
    public void getLiveData(String index_page, boolean is_refresh) {
        model.getList(index_page).
                doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                }).
                subscribeOn(AndroidSchedulers.mainThread()).
                observeOn(Schedulers.io()).
                map(new Function<IRespones, List<CourseListEntity>>() {
                    @Override
                    public List<CourseListEntity> apply(IRespones respones) throws Exception {
                        // The obj field holds a JSON array as text. An exception thrown here, for
                        // example on malformed JSON, skips onNext and goes to onError.
                        return JSON.parseArray(respones.getData().getObj(), CourseListEntity.class);
                    }
                }).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<List<CourseListEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<CourseListEntity> classifyEntities) {
                        // The second observeOn puts this back on the main thread, so the view may
                        // touch widgets directly.
                        view.setData(classifyEntities, is_refresh);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only shown as a toast; the view receives no call, so it must
                        // not rely on setData to clear a loading state on failure.
                        T.showLong(context, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
