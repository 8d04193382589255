/*
 * Lists the current user's courses in a vertical RecyclerView, loads the child nodes of one course
 * into the adapter under a given parent position, and returns a picked node to the starting
 * activity as a result. viewInitialization creates the adapter and doBusiness starts the course
 * request. getChild and select are the public entry points for the later two steps. Both requests
 * use the same Rx chain: fetch, parse the response on an io thread, then update the adapter on the
 * main thread.
 */
package com.live.live.live.start.course;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.GET_COURSE_LIVE_LIST;
import com.live.live.R;
import com.live.live.commom.BaseActivity;
import com.live.live.commom.entity.CourseEntity;
import com.live.live.commom.entity.CourseNodeEntity;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.T;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.live.start.adapter.LiveCourseListAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CourseListAct extends BaseActivity {

    /**
     * Created in viewInitialization and used by both request callbacks, so it must be set before
     * any response arrives.
     */
    private LiveCourseListAdapter adapter;

    @Override
    public int setR_Layout() {
        return R.layout.act_course;
    }

    @Override
    public void baseInitialization() {

    }

    @Override
    public void viewInitialization() {
        setTitleTx("我的课程模板");
        setBackPress();

        final RecyclerView content_rv = (RecyclerView) $(R.id.content_rv);
        content_rv.setLayoutManager(new LinearLayoutManager(getMContext()));
        adapter = new LiveCourseListAdapter(getMContext());
        content_rv.setAdapter(adapter);
    }

    @Override
    public void doBusiness() {
        getClassList();
    }

    /**
     * Sends the logged-in user's id as member_id and replaces the whole adapter list with the
     * parsed courses; any failure, including a parse error, is shown as a long toast with the
     * exception message.
     */
    public void getClassList() {

        GET_COURSE_LIVE_LIST req = new GET_COURSE_LIVE_LIST(NET_URL.LIVE_COURSE_LIST);
        req.member_id = ToolUtils.getUserId();

        // The observeOn(Schedulers.io()) before map moves JSON parsing off the main thread, and
        // the second observeOn brings the result back so the adapter is touched only on the main
        // thread.
        OkHttpClientImp.get(req)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, List<CourseEntity>>() {
                    @Override
                    public List<CourseEntity> apply(IRespones respones) throws Exception {
                        // The response's data obj is expected to be a JSON array string; a
                        // malformed one makes parseArray throw, which RxJava routes to onError.
                        List<CourseEntity> list = JSON.parseArray(respones.getData().getObj(), CourseEntity.class);
                        return list;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CourseEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<CourseEntity> result) {
                        adapter.setList(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        T.showLong(getMContext(), e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Delegates unchanged to getChildList.
     */
    public void getChild(String courseId, int parentPos) {
        getChildList(courseId, parentPos);
    }

    /**
     * Fetches the second-level nodes of one course by courseId; parentPos is final so the
     * anonymous observer can capture it and tell the adapter where the children belong.
     */
    public void getChildList(String courseId, final int parentPos) {
        GET_COURSE_LIVE_LIST req = new GET_COURSE_LIVE_LIST(NET_URL.LIVE_SEC_COURSE_LIST);
        req.courseId = courseId;

        OkHttpClientImp.get(req)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, List<CourseNodeEntity>>() {
                    @Override
                    public List<CourseNodeEntity> apply(IRespones respones) throws Exception {
                        List<CourseNodeEntity> list = JSON.parseArray(respones.getData().getObj(), CourseNodeEntity.class);
                        return list;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CourseNodeEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<CourseNodeEntity> result) {
                        // The nodes are handed over together with the parent row index captured
                        // when the request started.
                        adapter.setChildData(result, parentPos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        T.showLong(getMContext(), e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Puts the picked node under the extra key "bean", so CourseNodeEntity must be Serializable or
     * Parcelable for putExtra to accept it. It then reports RESULT_OK and closes this screen so
     * the caller's result callback receives the node.
     */
    public void select(CourseNodeEntity entity) {
        Intent intent = new Intent();
        intent.putExtra("bean", entity);
        setResult(RESULT_OK,intent);
        finish();
    }
}
