/*
 * Shows a grid of sub-categories for either courses or tests, chosen by the intent's "type" extra.
 * viewInitialization starts a GET with parentClassId "0" to the course or test classify endpoint.
 * The response's data is parsed directly as a JSON array of CourseClassifyEntity, and initMenu
 * builds the grid from it. Tapping an item opens RoomActivity for courses or TestListActivity for
 * tests, passing the item's name and id. Each request's Disposable is kept in a
 * CompositeDisposable, and onDestroy clears it.
 */
package com.live.live.home.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.GET_GET_COURSE_CLASSIFY;
import com.live.live.NET.REQ.GET_TEST_CLASSIFY_REQ;
import com.live.live.R;
import com.live.live.commom.BaseActivity;
import com.live.live.commom.entity.CourseClassifyEntity;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.T;
import com.live.live.home.common.MenuAdapter;
import com.live.live.live.room.RoomActivity;
import com.live.live.test.TestListActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.List;

public class AllChildClassifyActivity extends BaseActivity {

    /**
     * Any type other than TYPE_COURSE takes the test branch, both when loading and when handling
     * clicks.
     */
    public static final int TYPE_COURSE = 1;
    public static final int TYPE_TEST = 2;
    private GridView gridView;
    private MenuAdapter mAdapter;
    private int mType;
    /**
     * Collects the subscriptions so onDestroy can cancel a request that is still pending.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();


    @Override
    public void baseInitialization() {

    }


    @Override
    public void viewInitialization() {
        // A missing extra defaults to 1, which is TYPE_COURSE.
        mType = getIntent().getIntExtra("type", 1);
        setBackPress();
        setTitleTx("");
        // Loading starts here rather than in doBusiness, which is left empty.
        getList();
    }


    @Override
    public void doBusiness() {

    }

    private void getList() {   //获取课程的小分类
        if (mType == TYPE_COURSE) {
            GET_GET_COURSE_CLASSIFY r = new GET_GET_COURSE_CLASSIFY(NET_URL.GET_COURSE_CLASSIFY);
            r.parentClassId = "0";
            OkHttpClientImp.get(r)
                    .map(new Function<IRespones, List<CourseClassifyEntity>>() {
                        @Override
                        public List<CourseClassifyEntity> apply(IRespones respones) throws Exception {
                            // Unlike the course-list presenter, the data is parsed directly as an
                            // array, not through a "records" field.
                            return JSON.parseArray(respones.getData().getObj(), CourseClassifyEntity.class);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<CourseClassifyEntity>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Registered so that clearing mDisposables in onDestroy stops initMenu
                            // from running after the screen is gone.
                            mDisposables.add(d);
                        }

                        @Override
                        public void onNext(List<CourseClassifyEntity> list) {
                            initMenu(list);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {  //获取测试的小分类
            GET_TEST_CLASSIFY_REQ r = new GET_TEST_CLASSIFY_REQ(NET_URL.GET_TEST_CLASSIFY);
            r.parentClassId = "0";
            OkHttpClientImp.get(r)
                    .map(new Function<IRespones, List<CourseClassifyEntity>>() {
                        @Override
                        public List<CourseClassifyEntity> apply(IRespones respones) throws Exception {
                            return JSON.parseArray(respones.getData().getObj(), CourseClassifyEntity.class);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<CourseClassifyEntity>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            mDisposables.add(d);
                        }

                        @Override
                        public void onNext(List<CourseClassifyEntity> list) {
                            initMenu(list);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Only the test branch turns an error into a long toast.
                            T.showLong(getMContext(), e.getMessage());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    private void initMenu(List<CourseClassifyEntity> list) {
        // Each call looks up the grid again and installs a new adapter, so a later result replaces
        // the menu instead of adding to it.
        gridView = (GridView) findViewById(R.id.gridview_menu);
        mAdapter = new MenuAdapter(list, getMContext());
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // mType is read when the item is tapped, and it matches the branch that loaded the
                // list.
                if (mType == TYPE_COURSE) {
                    Intent intent2 = new Intent(getMContext(), RoomActivity.class);
                    intent2.putExtra("title", mAdapter.getItem(i).getName());
                    // For courses, the id goes under the "type" key in whatever form getId
                    // returns.
                    intent2.putExtra("type", mAdapter.getItem(i).getId());
                    startActivity(intent2);
                } else {
                    Intent intent2 = new Intent(getMContext(), TestListActivity.class);
                    intent2.putExtra("title", mAdapter.getItem(i).getName());
                    // For tests, Integer.valueOf makes the extra an Integer under "classifyId".
                    intent2.putExtra("classifyId", Integer.valueOf((mAdapter.getItem(i).getId())));
                    startActivity(intent2);
                }
            }
        });
        // GridView takes this spacing in pixels.
        gridView.setVerticalSpacing(20);
    }

    @Override
    public int setR_Layout() {
        return R.layout.activity_course_child_classify;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear disposes every subscription added so far and leaves the container usable.
        mDisposables.clear();
    }
}
