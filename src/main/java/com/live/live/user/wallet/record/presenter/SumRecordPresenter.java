/*
 * Fetches a page of inflow or outflow records from the model, turns the response into a list of
 * AmountRecordEntity and hands it to the view. The fields model, view and context are inherited
 * from MvpPresent, and the constructor sets model. Each call builds one Rx chain: the request,
 * then a parse step, then delivery to the view. An exception from the request or the parse reaches
 * onError, which passes its message to T.showLong.
 */
package com.live.live.user.wallet.record.presenter;

import com.alibaba.fastjson.JSON;
import com.live.live.commom.entity.AmountRecordEntity;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.mvp.MvpPresent;
import com.live.live.commom.utils.T;
import com.live.live.user.wallet.record.model.ISumRecordModel;
import com.live.live.user.wallet.record.model.SumRecordModelImpl;
import com.live.live.user.wallet.record.view.SumRecordView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SumRecordPresenter extends MvpPresent<SumRecordView, ISumRecordModel> {

    public SumRecordPresenter() {
        model = new SumRecordModelImpl();
    }


    /**
     * Requests the given page of inflow records; isFresh goes to view.setData unchanged, alongside
     * the parsed list.
     */
    public void getRecord(String pageIndex, final boolean isFresh) {

        // The parse step runs on Schedulers.io() and the observer on the main thread, where onNext
        // updates the view and onError uses the context.
        model.getRecord(pageIndex)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, List<AmountRecordEntity>>() {
                    @Override
                    public List<AmountRecordEntity> apply(IRespones respones) throws Exception {
                        // Parses getObj() as a JSON object, takes its records field as a string
                        // and parses that as an array. For example, an obj of
                        // {"records":[{...},{...}]} yields a two-element list. Malformed JSON
                        // throws here, and Rx routes that exception to onError instead of onNext.
                        return JSON.parseArray(JSON.parseObject(respones.getData().getObj()).getString("records"), AmountRecordEntity.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<AmountRecordEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<AmountRecordEntity> amountRecordEntities) {
                        view.setData(amountRecordEntities, isFresh);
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


    /**
     * Same chain as getRecord, but the request comes from model.getOutRecord for outflow records.
     */
    public void getOutRecord(String pageIndex, final boolean isFresh) {
        model.getOutRecord(pageIndex)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, List<AmountRecordEntity>>() {
                    @Override
                    public List<AmountRecordEntity> apply(IRespones respones) throws Exception {
                        // Same records extraction as in getRecord, so both directions produce the
                        // same AmountRecordEntity list shape.
                        return JSON.parseArray(JSON.parseObject(respones.getData().getObj()).getString("records"), AmountRecordEntity.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<AmountRecordEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<AmountRecordEntity> amountRecordEntities) {
                        view.setData(amountRecordEntities, isFresh);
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
