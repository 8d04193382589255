/*
 * Shows a paged course list, ten rows per request, inside a SmartRefreshLayout. Pull-to-refresh
 * and the first load both request page 1 and replace the adapter's data. Load-more derives the
 * next page number from the current item count and appends the result. Responses are parsed on an
 * IO thread and handed to setRecord on the main thread, which also ends the refresh or load-more
 * animation. Tapping a row opens the course detail screen only when the login check passes.
 */
package com.live.live.home.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.GET_COURSE_LIST_REQ;
import com.live.live.R;
import com.live.live.commom.entity.CourseListEntity;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.T;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.home.common.MyCourseDataAdapter;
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

public class MyCourseDataFragment extends Fragment {
    private View mRootView;
    private RecyclerView course_rv;
    private SmartRefreshLayout smart_rl;
    private MyCourseDataAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_my_course_data, null);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        course_rv = mRootView.findViewById(R.id.course_rv);
        course_rv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts empty; setRecord fills it once the first page arrives.
        mAdapter = new MyCourseDataAdapter(R.layout.item_my_course_data, new ArrayList<>());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Without a login, a short toast is shown instead of opening the detail screen.
                if (ToolUtils.checkLogin()) {
                    Intent intent = new Intent(getContext(), CourseDetailAct.class);
                    // The detail screen receives the course id as a string extra under "id".
                    intent.putExtra("id", String.valueOf(mAdapter.getData().get(position).getId()));
                    startActivity(intent);
                } else {
                    T.showShort(getContext(), "请登录");
                }
            }
        });
        course_rv.setAdapter(mAdapter);
        smart_rl = mRootView.findViewById(R.id.smart_rl);
        smart_rl.setRefreshHeader(new ClassicsHeader(getContext()));
        smart_rl.setRefreshFooter(new ClassicsFooter(getContext()));
        smart_rl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                int indexPage;
                // Computes a 1-based page from the item count: 20 items divide evenly and give
                // page 3, while 25 items leave a remainder and give 25 / 10 + 2 = 4.
                if (mAdapter.getItemCount() % 10 > 0) {
                    indexPage = mAdapter.getItemCount() / 10 + 2;
                } else {
                    indexPage = mAdapter.getItemCount() / 10 + 1;
                }
                getCourseList(String.valueOf(indexPage), false);
                // Ends the footer animation after 500 ms whether or not the request has answered;
                // setRecord may end it again when data arrives.
                smart_rl.finishLoadMore(500);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getCourseList("1", true);
                // The same 500 ms cap applies to the header animation.
                smart_rl.finishRefresh(500);
            }
        });
        // The initial load is treated as a refresh, so its result replaces the adapter's data.
        getCourseList("1", true);
    }

    /**
     * indexPage is sent as a string page number, and the observer captures isRefresh so setRecord
     * can choose between replacing and appending.
     */
    public void getCourseList(String indexPage, boolean isRefresh) {
        GET_COURSE_LIST_REQ req = new GET_COURSE_LIST_REQ(NET_URL.GET_MY_COURSE_LIST);
        req.pageSize = "10";
        req.indexPage = indexPage;
        OkHttpClientImp.get(req)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })//在订阅之前做一些准备工作的
                .subscribeOn(AndroidSchedulers.mainThread())//在主线程里运行
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, List<CourseListEntity>>() {
                    @Override
                    public List<CourseListEntity> apply(IRespones iRespones) throws Exception {
                        IRespones<CourseListEntity> jsonInfoModel = iRespones;
                        // Runs on an IO thread: the "records" array in the payload becomes the
                        // page of CourseListEntity rows.
                        return JSON.parseArray(JSON.parseObject(jsonInfoModel.getData().getObj()).getString("records"), CourseListEntity.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())//在主线程里运行
                .subscribe(new Observer<List<CourseListEntity>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(List<CourseListEntity> mList) {
                        setRecord(mList, isRefresh);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure shows a long toast and leaves the list and its data unchanged.
                        T.showLong(getContext(), e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * A refresh replaces the data and a load-more appends it; isRefresh picks the branch and which
     * SmartRefreshLayout finish call runs.
     */
    public void setRecord(List<CourseListEntity> mList, boolean isRefresh) {
        if (isRefresh) {
            smart_rl.finishRefresh();
            if (ToolUtils.isListNull(mList)) {
                // When ToolUtils.isListNull reports no rows, the list is hidden; setNewData is
                // skipped, so the adapter keeps its earlier rows.
                course_rv.setVisibility(View.GONE);
            } else {
                course_rv.setVisibility(View.VISIBLE);
                mAdapter.setNewData(mList);
            }
        } else {
            if (ToolUtils.isListNull(mList)) {
                // A load-more with no rows ends in the no-more-data state instead of appending.
                smart_rl.finishLoadMoreWithNoMoreData();
            } else {
                smart_rl.finishLoadMore();
                mAdapter.addData(mList);
            }
        }
    }
}
