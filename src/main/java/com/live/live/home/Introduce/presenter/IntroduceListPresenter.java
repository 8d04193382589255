/*
 * Fetches one page of lecturers through the model and delivers the parsed list to the view. The
 * response's obj string is a JSON object whose records field holds the lecturer array. Parsing
 * happens on an IO thread, and setData runs on the main thread with the refresh flag passed
 * through unchanged. Errors show as a long toast and never reach setData.
 */
package com.live.live.home.Introduce.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.live.live.commom.entity.LectorEntity;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.mvp.MvpPresent;
import com.live.live.commom.utils.T;
import com.live.live.home.Introduce.model.IIntroduceListModel;
import com.live.live.home.Introduce.model.IntroduceListModelImpl;
import com.live.live.home.Introduce.view.IntroduceListView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class IntroduceListPresenter extends MvpPresent<IntroduceListView,IIntroduceListModel> {
    public IntroduceListPresenter() {
        // The model is fixed here; view and context are used in the callbacks, so both must be set
        // on this presenter before a response arrives.
        model = new IntroduceListModelImpl();
    }

    /**
     * page is a 1-based page number as text; is_refresh tells setData whether to replace the rows
     * or append to them.
     */
    public void getLiveData(String page, final boolean is_refresh){
        model.getList(page).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {

            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, List<LectorEntity>>() {
                    @Override
                    public List<LectorEntity> apply(IRespones classifyEntityIRespones) throws Exception {
                        String result = classifyEntityIRespones.getData().getObj();
                        JSONObject resultObj = JSON.parseObject(result);
                        // Only the records field is kept; other fields of the page object are
                        // ignored.
                        String array = resultObj.getString("records");
                        return JSON.parseArray(array, LectorEntity.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<LectorEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<LectorEntity> list) {
                        // Runs on the main thread because of the observeOn above, so the view can
                        // touch its widgets directly.
                        view.setData(list,is_refresh);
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
