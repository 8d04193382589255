/*
 * Shows one course's downloadable materials in a list and shows a completion dialog whenever a
 * DownloadCompleteEvent arrives. viewInitialization registers with EventBus, reads the course id
 * from the intent, attaches the adapter with an empty list, builds the dialog and then calls
 * getList. The response replaces the adapter data on the main thread. onDestroy undoes the
 * EventBus registration.
 */
package com.live.live.home.course.course_detail;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.BASE_REQ;
import com.live.live.R;
import com.live.live.commom.BaseActivity;
import com.live.live.commom.entity.TestDownloadEntity;
import com.live.live.commom.event.DownloadCompleteEvent;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.DialogUtil;
import com.live.live.commom.utils.T;
import com.live.live.home.common.CourseDataAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseDataActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private CourseDataAdapter mAdapter;
    /**
     * Read once from the "courseId" extra in viewInitialization and sent unchanged as the
     * request's courseId.
     */
    private String mId;
    /**
     * Built once in viewInitialization with DialogUtil.showCompleteDialog and reused by every
     * later event rather than rebuilt.
     */
    private Dialog mCompleteDialog;

    @Override
    public int setR_Layout() {
        return R.layout.activity_course_data;
    }

    @Override
    public void baseInitialization() {

    }

    @Override
    public void viewInitialization() {
        // Registration happens before anything else in the screen is set up, and it is paired with
        // the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        setBackPress();
        mId = getIntent().getStringExtra("courseId");
        setTitleTx("课程资料下载");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Starting from an empty list lets the RecyclerView render before the request returns.
        mAdapter = new CourseDataAdapter(R.layout.item_course_data, new ArrayList<TestDownloadEntity>());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        mCompleteDialog = DialogUtil.showCompleteDialog(getMContext(), true);
        getList();
    }

    @Override
    public void doBusiness() {

    }

    /**
     * Sends courseId to GET_COURSE_DATA and observes the reply on the main thread, because onNext
     * changes the adapter.
     */
    private void getList() {
        BASE_REQ base_req = new BASE_REQ(NET_URL.GET_COURSE_DATA);
        base_req.getReqBody().put("courseId", mId);
        OkHttpClientImp.get(base_req)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<IRespones>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull IRespones iRespones) {
                        String obj = iRespones.getData().getObj();
                        JSONObject object = JSONObject.parseObject(obj);
                        // The response obj is a JSON object whose "courseData" field holds an
                        // array, and each element becomes one TestDownloadEntity.
                        List<TestDownloadEntity> list = JSON.parseArray(object.getString("courseData"), TestDownloadEntity.class);
                        // A null or empty list leaves the adapter's current data in place, which
                        // at first is the empty list from viewInitialization.
                        if (list != null && list.size() > 0) {
                            mAdapter.setNewData(list);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Any failure passes the exception message to T.showLong and leaves the
                        // list unchanged.
                        T.showLong(getMContext(), e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, whatever thread posted it, so calling
     * show on the dialog here is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadCompleteEvent(DownloadCompleteEvent downloadCompleteEvent) {
        if (downloadCompleteEvent != null) {
            mCompleteDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
