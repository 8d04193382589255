/*
 * Shows the user's course orders as a paged list with pull-to-refresh and load-more. getCourseList
 * fetches one page of ten from the my-course endpoint and parses its "records" array off the main
 * thread. It then hands the rows to setRecord, which replaces or appends them depending on the
 * isRefresh flag. Page 1 is requested once the views are set up. Tapping a row opens the course
 * detail screen only when ToolUtils reports a login.
 */
package com.live.live.user.order;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.GET_COURSE_LIST_REQ;
import com.live.live.R;
import com.live.live.commom.BaseActivity;
import com.live.live.commom.entity.CourseListEntity;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.T;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.home.course.course_detail.CourseDetailAct;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class OrderAct extends BaseActivity {

    private RecyclerView course_rv;
    private SmartRefreshLayout smart_rl;
    private OrderIntroduceAdapter mAdapter;

    @Override
    public int setR_Layout() {
        return R.layout.act_order_manager;
    }

    @Override
    public void baseInitialization() {

    }

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx("我的课程");
        course_rv = $(R.id.course_rv);
        course_rv.setLayoutManager(new LinearLayoutManager(getMContext()));
        // The adapter starts empty, and rows arrive only through setRecord.
        mAdapter = new OrderIntroduceAdapter(R.layout.item_order_introduce,new ArrayList<>());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Login is checked at tap time; without it a toast appears and nothing opens.
                if (ToolUtils.checkLogin()){
                    Intent intent = new Intent(getMContext(), CourseDetailAct.class);
                    // The detail screen receives the entity id as a String extra under "id".
                    intent.putExtra("id",String.valueOf(mAdapter.getData().get(position).getId()));
                    startActivity(intent);
                }else {
                    T.showShort(getMContext(),"请登录");
                }
            }
        });
        course_rv.setAdapter(mAdapter);

        smart_rl = (SmartRefreshLayout)findViewById(R.id.smart_rl);
        smart_rl.setRefreshHeader(new ClassicsHeader(getMContext()));
        smart_rl.setRefreshFooter(new ClassicsFooter(getMContext()));
        smart_rl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Derives the next page from the number of rows loaded, at ten per page. With 20
                // rows it gives 20/10+1 = 3. With 0 rows it gives 1. With 25 rows, 25%10 = 5 > 0,
                // so it gives 25/10+2 = 4.
                int nextPage = (mAdapter.getItemCount() % 10) > 0 ? ((mAdapter.getItemCount() / 10) + 2) : (mAdapter.getItemCount() / 10 + 1);
                getCourseList(String.valueOf(nextPage), false);
                // The footer closes after 500 ms whether or not the request has returned;
                // setRecord closes it again when the data arrives.
                smart_rl.finishLoadMore(500);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always restarts from page 1, and setRecord replaces the list with the
                // result.
                getCourseList("1", true);
                smart_rl.finishRefresh(500);
            }
        });

        getCourseList("1",true);
    }

    public void getCourseList(String pageIndex, boolean isRefresh) {

        // Page size and page index are sent as strings.
        GET_COURSE_LIST_REQ getCourseReq = new GET_COURSE_LIST_REQ(NET_URL.GET_MY_COURSE_LIST);
        getCourseReq.pageSize = "10";
        getCourseReq.indexPage = pageIndex;

        OkHttpClientImp.get(getCourseReq).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, List<CourseListEntity>>() {
                    @Override
                    public List<CourseListEntity> apply(IRespones iRespones) throws Exception {
                        // Runs on an io thread because of the observeOn(Schedulers.io()) before
                        // it. It parses the response's obj string as a JSON object, then parses
                        // its "records" field as a CourseListEntity array. A parse exception goes
                        // to onError, which shows its message in a long toast.
                        return JSON.parseArray(JSON.parseObject(iRespones.getData().getObj()).getString("records"), CourseListEntity.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CourseListEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<CourseListEntity> courseListEntities) {
                        // isRefresh is the value captured from this call, so concurrent refresh
                        // and load-more requests each apply their own mode.
                        setRecord(courseListEntities, isRefresh);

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

    public void setRecord(List<CourseListEntity> list, boolean isRefresh) {
        // On refresh, a list that ToolUtils.isListNull treats as empty shows the empty view and
        // hides the list, leaving the adapter's old data in place. A non-empty list shows the
        // RecyclerView and replaces the data.
        if (isRefresh) {
            smart_rl.finishRefresh();
            if (ToolUtils.isListNull(list)) {
                findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                course_rv.setVisibility(View.GONE);
            } else {
                findViewById(R.id.empty_view).setVisibility(View.GONE);
                course_rv.setVisibility(View.VISIBLE);
                mAdapter.setNewData(list);
            }
        } else {
            // On load-more, an empty page marks the footer as having no more data so it stops
            // requesting; otherwise the rows are appended.
            if (ToolUtils.isListNull(list)) {
                smart_rl.finishLoadMoreWithNoMoreData();
            } else {
                smart_rl.finishLoadMore();
                mAdapter.addData(list);
            }
        }
    }

    @Override
    public void doBusiness() {

    }

}
