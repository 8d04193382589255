/*
 * Fetches list pages through HomeListModelImpl and delivers them to a HomeListView. Each method
 * runs the same chain: it parses the response data as a JSON object and takes its "records" value
 * as a string. That string is parsed into a list of entities, and the result is handed to the view
 * on the Android main thread. getLiveData parses CourseFeeEntity and calls setData;
 * getHotCourseData parses CourseListEntity and calls loadData. Any failure along the chain is
 * shown to the user as a long toast.
 */
package com.live.live.home.course_list.presenter;

import com.alibaba.fastjson.JSON;
import com.live.live.commom.entity.CourseFeeEntity;
import com.live.live.commom.entity.CourseListEntity;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.mvp.MvpPresent;
import com.live.live.commom.utils.T;
import com.live.live.home.course_list.model.HomeListModelImpl;
import com.live.live.home.course_list.model.IHomeListModel;
import com.live.live.home.course_list.view.HomeListView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class HomeListPresenter  extends MvpPresent<HomeListView, IHomeListModel>{

    /**
     * Only the model is set here; view and context are inherited fields of MvpPresent that the
     * callbacks use.
     */
    public HomeListPresenter() {
        model=new HomeListModelImpl();
    }


    public void getLiveData(String pageIndex,boolean is_refresh){
        // The JSON parsing in map runs on the io scheduler, and the result is moved back to the
        // main thread before it reaches the view.
        model.getList(pageIndex)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, List<CourseFeeEntity>>() {
                    @Override
                    public List<CourseFeeEntity> apply(IRespones respones) throws Exception {
                        // The data object is expected to be a JSON object whose "records" entry
                        // holds the array of entries.
                        String json=JSON.parseObject(respones.getData().getObj()).getString("records");
                        return JSON.parseArray(json, CourseFeeEntity.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CourseFeeEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<CourseFeeEntity> list) {
                        // is_refresh is passed through untouched, so the view decides whether to
                        // replace or append.
                        view.setData(list,is_refresh);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors, including parse failures raised in map, end the stream here and
                        // the view receives nothing.
                        T.showLong(context,e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 分页获取某分类下的课程列表
     * @param indexPage 页码
     * @param classId 分类id
     * @param is_refresh 是否为刷新
     */
    public void getHotCourseData(String indexPage, String classId, final boolean is_refresh) {
        // The page size is fixed at "10", which matches the activity's page arithmetic that
        // divides the item count by 10.
        model.getList(indexPage, "10", classId)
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
                        String json=JSON.parseObject(respones.getData().getObj()).getString("records");
                        return JSON.parseArray(json, CourseListEntity.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CourseListEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<CourseListEntity> list) {
                        // Delivers the parsed page on the main thread; HomeListActivity uses
                        // is_refresh to choose between replacing and appending.
                        view.loadData(list, is_refresh);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view is not told about the failure; HomeListActivity's timed
                        // finishRefresh and finishLoadMore calls still end the animations.
                        T.showLong(context,e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
