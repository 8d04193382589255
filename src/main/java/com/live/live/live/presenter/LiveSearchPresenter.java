/*
 * Loads a live-broadcast search result from its model for a type and keyword. The response's obj
 * payload is parsed into a LiveListEntity on an io thread, and its records list is passed to the
 * LiveSearchView on the main thread. A failure at any step, parsing included, appears as a long
 * toast with the exception message, and the view's data is left as it was.
 */
package com.live.live.live.presenter;

import com.alibaba.fastjson.JSON;
import com.live.live.commom.entity.LiveListEntity;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.mvp.MvpPresent;
import com.live.live.commom.utils.T;
import com.live.live.live.model.ILiveSearchModel;
import com.live.live.live.model.LiveSearchModelImpl;
import com.live.live.live.view.LiveSearchView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class LiveSearchPresenter extends MvpPresent<LiveSearchView,ILiveSearchModel> {

    public LiveSearchPresenter(){
        super();
        this.model=new LiveSearchModelImpl();
    }

    /**
     * bool is never read here; it is forwarded unchanged to view.setData together with the
     * records.
     */
    public void getLiveData(String type, String keyword, boolean bool){
        model.getList(type,keyword).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {

            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, LiveListEntity>() {
                    @Override
                    public LiveListEntity apply(IRespones respones) throws Exception {
                        // An exception thrown while parsing is routed to onError by the map
                        // operator, so setData is not called for that response.
                        return JSON.parseObject(respones.getData().getObj(),LiveListEntity.class);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<LiveListEntity>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(LiveListEntity liveListEntity) {
                view.setData(liveListEntity.getRecords(),bool);
            }

            @Override
            public void onError(Throwable e) {
                T.showLong(context,e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
