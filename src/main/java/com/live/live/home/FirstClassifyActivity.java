/*
 * Shows the top-level course categories in a list and saves the one the user taps. doBusiness
 * builds the adapter and calls loadData, which fetches the categories, parses them on an IO thread
 * and hands them to the adapter on the main thread. A tap calls saveData, which posts the category
 * id. What follows depends on mClassifyId, read from the launching intent: with an id the screen
 * returns result 501 carrying the chosen entity, and without one it starts HomeActivity as a fresh
 * task. Both requests add their Disposable to mDisposables, which onDestroy disposes.
 */
package com.live.live.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.BASE_REQ;
import com.live.live.NET.REQ.GET_GET_COURSE_CLASSIFY;
import com.live.live.R;
import com.live.live.commom.BaseActivity;
import com.live.live.commom.entity.CourseClassifyEntity;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.T;
import com.live.live.home.common.FirstClassifyAdapter;
import com.live.live.home.view.HomeActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FirstClassifyActivity  extends BaseActivity {
    private RecyclerView recyclerView;
    private FirstClassifyAdapter mAdapter;
    /**
     * Id of the category the caller already has; set only when launched through forwardForResult
     * and null when launched through forward. It decides both which row is pre-checked and how a
     * successful save leaves the screen.
     */
    private String mClassifyId;
    /**
     * Holds the subscriptions of both requests so onDestroy can cancel them together, keeping late
     * callbacks away from the views of a destroyed activity.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * Opens the screen with no classifyId extra, so a successful save leads on to HomeActivity.
     */
    public static void forward(Activity activity) {
        activity.startActivity(new Intent(activity, FirstClassifyActivity.class));
    }

    /**
     * Passes the current category id under the key classifyId with request code 500; the caller
     * later gets result code 501 with the chosen entity under classify.
     */
    public static void forwardForResult(Activity activity, String id) {
        Intent intent = new Intent(activity, FirstClassifyActivity.class);
        intent.putExtra("classifyId", id);
        activity.startActivityForResult(intent, 500);
    }

    @Override
    public void baseInitialization() {
        mClassifyId = getIntent().getStringExtra("classifyId");
    }

    @Override
    public int setR_Layout() {
        return R.layout.activity_first_classify;
    }


    @Override
    public void viewInitialization() {
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    public void doBusiness() {
        // Starts with an empty list; rows appear only once loadData's response arrives. Uses
        // recyclerView, so viewInitialization must have run first.
        mAdapter = new FirstClassifyAdapter(R.layout.item_first_classify, new ArrayList<>());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's items are the CourseClassifyEntity list given to setNewData, so
                // the cast matches the tapped row.
                CourseClassifyEntity entity = (CourseClassifyEntity) mAdapter.getItem(position);
                saveData(entity);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        loadData();
    }

    @Override
    protected void onDestroy() {
        mDisposables.dispose();
        super.onDestroy();
    }

    private void loadData() {
        GET_GET_COURSE_CLASSIFY req = new GET_GET_COURSE_CLASSIFY(NET_URL.GET_FIRST_CLASSIFY);
        req.parentClassId = "-1";
        OkHttpClientImp.get(req)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, List<CourseClassifyEntity>>() {
                    @Override
                    public List<CourseClassifyEntity> apply(IRespones classifyEntityIRespones) throws Exception {
                        // Runs on an IO thread because of the observeOn above; the response's obj
                        // string is parsed as a JSON array of CourseClassifyEntity, and a parse
                        // failure goes to onError.
                        String s = classifyEntityIRespones.getData().getObj();
                        return JSON.parseArray(s, CourseClassifyEntity.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CourseClassifyEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(List<CourseClassifyEntity> classifyEntityList) {
                        // A null or empty list leaves the adapter as it was, so any rows already
                        // shown stay.
                        if(classifyEntityList != null
                                && classifyEntityList.size() > 0) {
                            // Marks every row whose id equals mClassifyId; with no id nothing is
                            // marked. Example: mClassifyId "7" and row ids "3", "7" gives
                            // setCheck(true) on the second row only.
                            if (!TextUtils.isEmpty(mClassifyId)) {
                                for (int i = 0; i < classifyEntityList.size(); i++) {
                                    if (mClassifyId.equals(classifyEntityList.get(i).getId())) {
                                        classifyEntityList.get(i).setCheck(true);
                                    }
                                }
                            }


                            mAdapter.setNewData(classifyEntityList);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows the error message as a long toast; the list is left unchanged.
                        T.showLong( getMContext(),e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    private void saveData(CourseClassifyEntity entity) {
        BASE_REQ req = new BASE_REQ(NET_URL.SAVE_FIRST_CLASSIFY);
        // Sends the tapped category's id as the cid field of the request body.
        req.getReqBody().put("cid",entity.getId());
        OkHttpClientImp.post(req)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<IRespones>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(IRespones iRespones) {
                        // The response body is not inspected; any onNext counts as a successful
                        // save.
                        if (!TextUtils.isEmpty(mClassifyId)) {
                            Intent intent = new Intent();
                            // Hands the chosen entity back under classify with result code 501 to
                            // the activity that used forwardForResult.
                            intent.putExtra("classify", entity);
                            setResult(501, intent);
                            finish();
                        } else {
                            Intent intent = new Intent(FirstClassifyActivity.this.getApplicationContext(),
                                    HomeActivity.class);
                            // NEW_TASK with CLEAR_TASK removes every activity in the current task,
                            // so HomeActivity becomes its only screen and back cannot return here.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            // Sets the slide animation for the transition just started; it has to
                            // follow startActivity to apply to it.
                            overridePendingTransition(R.anim.push_right_in,
                                    R.anim.push_left_out);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        T.showLong( getMContext(),e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }






}
