/*
 * Connects the course-fee activity to its model. Each method subscribes to a model Observable,
 * transforms the response on an io thread, then handles the result on the main thread. getLiveData
 * parses the page into CourseListEntity objects and hands them to view.setData together with the
 * refresh flag, while doBuyCourse reports success as a toast. A failure anywhere in either chain,
 * network or parsing, is shown as a long toast of the exception message. The model is created in
 * the constructor; view and context come from MvpPresent.
 */
package com.live.live.home.course_fee.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.live.live.commom.entity.CourseListEntity;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.mvp.MvpPresent;
import com.live.live.commom.utils.T;
import com.live.live.home.course_fee.model.CourseFeeListModelImpl;
import com.live.live.home.course_fee.model.ICourseFeeModel;
import com.live.live.home.course_fee.view.CourseFeeListView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CourseFeeListPresenter extends MvpPresent<CourseFeeListView, ICourseFeeModel> {
    public CourseFeeListPresenter() {
        model = new CourseFeeListModelImpl();
    }

    public void getLiveData(String indexPage, String classId, boolean is_refresh) {
        // Subscription happens on the main thread. The first observeOn moves the map step onto an
        // io thread, and the second brings results back to the main thread for UI calls.
        model.getList(indexPage, classId)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, List<CourseListEntity>>() {
                    @Override
                    public List<CourseListEntity> apply(IRespones respones) throws Exception {
                        // The response's data object is a JSON string whose "records" field holds
                        // the page's array. A parse exception here reaches onError.
                        JSONObject jsonObject = JSON.parseObject(respones.getData().getObj());
                        List<CourseListEntity> mList = JSON.parseArray(jsonObject.getString("records"), CourseListEntity.class);
                        return mList;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CourseListEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<CourseListEntity> mList) {
                        // The captured is_refresh flag tells the view whether to replace or
                        // append.
                        view.setData(mList, is_refresh);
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

    public void doBuyCourse(int courseId, int addressId) {
        model.doBuy(courseId, addressId)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, String>() {
                    @Override
                    public String apply(IRespones respones) throws Exception {

                        // The response body is ignored; any response that reaches this step emits
                        // an empty string and counts as a success.
                        return "";
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String msg) {
                        // Success is reported only as a toast; the view is not called.
                        T.showLong(context, "购买成功");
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
