/*
 * Fetches one page of search results through the model, turns the response into a course list, and
 * hands it to the view along with the refresh flag the caller gave. The JSON parsing runs on an io
 * thread, and the observer runs on the main thread.
 */
package com.live.live.search.presenter;

import com.alibaba.fastjson.JSON;
import com.live.live.commom.entity.CourseListEntity;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.mvp.MvpPresent;
import com.live.live.commom.utils.T;
import com.live.live.search.model.CourseSearchModelImpl;
import com.live.live.search.model.ICourseSearchModel;
import com.live.live.search.view.CourseSearchView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CourseSearchPresenter extends MvpPresent<CourseSearchView,ICourseSearchModel>{

    public CourseSearchPresenter(){
        this.model=new CourseSearchModelImpl();
    }

    /**
     * is_refresh is used only to be passed back to setData, where it decides between replacing and
     * appending.
     */
    public void getLiveData(String live_type,String indexPage,final boolean is_refresh){
        // The chain subscribes on the main thread. The first observeOn moves the parsing in map to
        // an io thread, and the second brings the result back to the main thread before view is
        // touched.
        model.getList(live_type,indexPage)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, List<CourseListEntity>>() {
                    @Override
                    public List<CourseListEntity> apply(IRespones respones) throws Exception {
                        // Parses the response data's obj as a JSON object and reads its "records"
                        // field as a list of course entities. A parse failure goes to onError
                        // instead of onNext.
                        return  JSON.parseArray(JSON.parseObject(respones.getData().getObj()).getString("records"),
                                CourseListEntity.class);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CourseListEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<CourseListEntity> courseListEntities_list) {
                        view.setData(courseListEntities_list,is_refresh);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure setData is never called, so the list stays unchanged and only
                        // the activity's timed finish calls close the refresh indicators.
                        T.showLong(context, e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
