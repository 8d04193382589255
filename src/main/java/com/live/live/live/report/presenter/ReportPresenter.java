/*
 * Drives the report screen. It asks the model for either the report list or a report submission,
 * turns each response into what the screen needs, and sends the result to the view or to a toast.
 * Both chains subscribe on the main thread, do their mapping on an io thread, and deliver to the
 * observer on the main thread. The model is created in an instance initializer, so it is set
 * before any method can run. The view and context used inside the callbacks are inherited from
 * MvpPresent.
 */
package com.live.live.live.report.presenter;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.live.live.commom.entity.ReportEntity;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.mvp.MvpPresent;
import com.live.live.commom.utils.T;
import com.live.live.live.report.model.IReportModel;
import com.live.live.live.report.model.ReportModelImpl;
import com.live.live.live.report.view.ReportView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ReportPresenter extends MvpPresent<ReportView, IReportModel> {

    {
        model=new ReportModelImpl();
    }

    public void getReportList() {
        model.getRepostList().doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {

            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io()).map(new Function<IRespones, List<ReportEntity>>() {
            @Override
            public List<ReportEntity> apply(IRespones respones) throws Exception {
                // The obj string in the response data is itself JSON, and its "records" field
                // holds the array of ReportEntity objects. A parse failure here reaches onError
                // and is shown as a toast.
                JSONObject jsonObject=JSON.parseObject(respones.getData().getObj());
                return JSON.parseArray(jsonObject.getString("records"), ReportEntity.class);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ReportEntity>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(List<ReportEntity> list) {
                        view.showReportList(list);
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

    public void doReport(String reportTypeId, String reportContent, String liveId) {
        model.doReport(reportTypeId,reportContent,liveId).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {

            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io()).map(new Function<IRespones, String>() {
            @Override
            public String apply(IRespones respones) throws Exception {
                // The response body is not read, so any response the model emits is treated as a
                // success.
                return "";
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(String result) {
                        // Shows the success toast and closes the screen. The cast needs context to
                        // be an Activity; otherwise it throws ClassCastException.
                        T.showLong(context,"举报成功");
                        ((Activity) context).finish();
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
