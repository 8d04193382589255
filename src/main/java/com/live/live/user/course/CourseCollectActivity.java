/*
 * Shows the user's collected courses in a pull-to-refresh list, fetched page by page. A refresh,
 * pulled or run at start, asks for page 1 and replaces the list. Loading more asks for the page
 * after mPage and appends it. getList sends the request and parses the reply, and setRecord
 * applies it. setRecord is the only place mPage moves, so the page count advances only when a page
 * really arrived.
 */
package com.live.live.user.course;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.GET_COURSE_LIST_REQ;
import com.live.live.R;
import com.live.live.commom.BaseActivity;
import com.live.live.commom.entity.CourseListEntity;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.T;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.user.order.CourseCollectAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The courses the user has collected, 10 a page; each row's heart takes it out again.
 */
public class CourseCollectActivity extends BaseActivity {

    private SmartRefreshLayout smart_rl;
    private RecyclerView course_rv;
    private CourseCollectAdapter mAdapter;
    /**
     * The last page shown. A failed or empty load leaves it as it was, so the next load-more asks
     * for the same page again.
     */
    private int mPage = 1;

    @Override
    public int setR_Layout() {
        return R.layout.act_course_collect;
    }

    @Override
    public void baseInitialization() {
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx("课程收藏");
        course_rv = $(R.id.course_rv);
        course_rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CourseCollectAdapter(R.layout.item_course_collect, new ArrayList<>());
        course_rv.setAdapter(mAdapter);
        smart_rl = $(R.id.smart_rl);
        smart_rl.setRefreshHeader(new ClassicsHeader(this));
        smart_rl.setRefreshFooter(new ClassicsFooter(this));
        smart_rl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getList(mPage + 1, false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getList(1, true);
            }
        });
    }

    @Override
    public void doBusiness() {
        getList(1, true);
    }

    /**
     * Fetches one page of 10. isRefresh decides whether the result replaces or extends the list,
     * and which spinner to stop.
     */
    private void getList(int page, final boolean isRefresh) {
        GET_COURSE_LIST_REQ request = new GET_COURSE_LIST_REQ(NET_URL.GET_COURSE_COLLECT_LIST);
        request.indexPage = String.valueOf(page);
        request.pageSize = "10";
        // The reply's data object holds the page under "records", which is parsed into
        // CourseListEntity rows before the hop to the main thread.
        OkHttpClientImp.get(request)
                .map(respones -> JSON.parseArray(JSON.parseObject(respones.getData().getObj()).getString("records"), CourseListEntity.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> setRecord(list, isRefresh), e -> {
                    // On failure only the running spinner is stopped; the list and mPage stay
                    // untouched.
                    T.showLong(this, e.getMessage());
                    if (isRefresh) {
                        smart_rl.finishRefresh();
                    } else {
                        smart_rl.finishLoadMore();
                    }
                });
    }

    private void setRecord(List<CourseListEntity> list, boolean isRefresh) {
        if (isRefresh) {
            smart_rl.finishRefresh();
            mPage = 1;
            // An empty first page shows the empty view in place of the list.
            boolean empty = ToolUtils.isListNull(list);
            $(R.id.empty_view).setVisibility(empty ? View.VISIBLE : View.GONE);
            course_rv.setVisibility(empty ? View.GONE : View.VISIBLE);
            mAdapter.setNewData(list);
        } else if (ToolUtils.isListNull(list)) {
            smart_rl.finishLoadMoreWithNoMoreData();
        } else {
            smart_rl.finishLoadMore();
            mPage++;
            mAdapter.addData(list);
        }
    }
}
