/*
 * Shows a two-column grid of courses that match the search word passed in the launching intent,
 * filled through CourseSearchPresenter. doBusiness asks for page 1 as a refresh. Pull-down repeats
 * that request, and pull-up asks for the next page worked out from the item count. Each result
 * comes back through setData. On a refresh it replaces the list and toggles the empty view; on a
 * load-more it appends, or marks the end when the page is empty. type must already be read from
 * the intent when viewInitialization uses it as the title.
 */
package com.live.live.search;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.live.live.R;
import com.live.live.commom.entity.CourseListEntity;
import com.live.live.commom.mvp.MvpActivity;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.home.common.HomeCourseAdapter;
import com.live.live.search.model.ICourseSearchModel;
import com.live.live.search.presenter.CourseSearchPresenter;
import com.live.live.search.view.CourseSearchView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class CourseSearchActivity extends MvpActivity<CourseSearchView, ICourseSearchModel, CourseSearchPresenter> implements CourseSearchView {

    private RecyclerView content_rv;
    private SmartRefreshLayout smart_rl;
    private HomeCourseAdapter adapter;
    /**
     * The search word from the "world" extra, used both as the screen title and as the query sent
     * with every request.
     */
    private String type;

    @Override
    public CourseSearchPresenter initPresenter() {
        return new CourseSearchPresenter();
    }

    @Override
    public void baseInitialization() {
        type = getIntent().getStringExtra("world");
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx(type);
        content_rv = (RecyclerView) findViewById(R.id.content_rv);
        smart_rl = (SmartRefreshLayout) findViewById(R.id.smart_rl);


        smart_rl.setRefreshHeader(new ClassicsHeader(getMContext()));
        smart_rl.setRefreshFooter(new ClassicsFooter(getMContext()));
        //下拉刷新、上拉加载
        smart_rl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The next page number comes from the rows already shown at 10 per page. For
                // example, 20 items divide evenly and give 20/10+1 = 3, while 25 items leave a
                // remainder and give 25/10+2 = 4.
                int indexPage = adapter.getItemCount() % 10 > 0 ? adapter.getItemCount() / 10 + 2 :
                        adapter.getItemCount() / 10 + 1;
                presenter.getLiveData(type, String.valueOf(indexPage), false);
                // The timed finish closes the footer after 500 ms even if no result ever reaches
                // setData, as happens when the request fails.
                smart_rl.finishLoadMore(500);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                presenter.getLiveData(type, "1", true);
                // This close is timed for the same reason: a failed refresh never calls setData.
                smart_rl.finishRefresh(500);
            }
        });

        // The adapter starts empty, and rows arrive only through setList and addList in setData.
        adapter = new HomeCourseAdapter(new ArrayList<CourseListEntity>(), getMContext());
        GridLayoutManager layoutManager = new GridLayoutManager(getMContext(), 2);
        content_rv.setLayoutManager(layoutManager);
        content_rv.setAdapter(adapter);

    }

    @Override
    public void doBusiness() {
        presenter.getLiveData(type, "1", true);
    }

    @Override
    public void setData(List<CourseListEntity> list, boolean is_refresh) {
        // is_refresh is handed back unchanged by the presenter, so it tells whether the first
        // load, pull-down or pull-up made this request.
        if (is_refresh) {
            smart_rl.finishRefresh();
            if (ToolUtils.isListNull(list)) {
                findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                content_rv.setVisibility(View.GONE);
            } else {
                findViewById(R.id.empty_view).setVisibility(View.GONE);
                content_rv.setVisibility(View.VISIBLE);
                adapter.setList(list);
            }

        } else {
            if (ToolUtils.isListNull(list)) {
                // An empty or null page is taken as the end of results, so the footer stops
                // offering further loads.
                smart_rl.finishLoadMoreWithNoMoreData();
            } else {
                smart_rl.finishLoadMore();
                adapter.addList(list);
            }
        }
    }

    @Override
    public int setR_Layout() {
        return R.layout.act_room;
    }
}
