/*
 * Shows a paged two-column list of courses. A refresh reloads page 1, and a pull-up appends later
 * pages. The activity is the view of the presenter returned by initPresenter. doBusiness and the
 * refresh callbacks call presenter.getLiveData with a page string and a refresh flag, and the
 * presenter hands the parsed results back through setData. Both setData and the load-more page
 * math use the adapter created in viewInitialization.
 */
package com.live.live.discover.course_list;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.live.live.R;
import com.live.live.commom.entity.CourseListEntity;
import com.live.live.commom.mvp.MvpActivity;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.discover.course_list.model.IDiscoverListModel;
import com.live.live.discover.course_list.presenter.DiscoverListPresenter;
import com.live.live.discover.course_list.view.DiscoverListView;
import com.live.live.home.common.HomeCourseAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class DiscoverListActivity extends MvpActivity<DiscoverListView, IDiscoverListModel, DiscoverListPresenter> implements DiscoverListView {
    private RecyclerView content_rv;
    private SmartRefreshLayout smart_rl;
    private HomeCourseAdapter adapter;

    @Override
    public int setR_Layout() {
        return R.layout.act_room_new;
    }

    @Override
    public DiscoverListPresenter initPresenter() {
        return new DiscoverListPresenter();
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx("视频");
        content_rv = (RecyclerView) findViewById(R.id.content_rv);
        smart_rl = (SmartRefreshLayout) findViewById(R.id.smart_rl);
        smart_rl.setRefreshHeader(new ClassicsHeader(getMContext()));
        smart_rl.setRefreshFooter(new ClassicsFooter(getMContext()));
        smart_rl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Computes the next page number from the current item count at 10 per page. For
                // example, 20 items gives 20/10+1 = 3, 0 items gives 1, and a partial last page
                // such as 25 items gives 25/10+2 = 4.
                int num = adapter.getItemCount() % 10 > 0 ? adapter.getItemCount() / 10 + 2 : adapter.getItemCount() / 10 + 1;
                presenter.getLiveData(String.valueOf(num), false);
                // The footer closes after 500 ms whether or not the request has returned, and
                // setData may close it earlier.
                smart_rl.finishLoadMore(500);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                presenter.getLiveData("1", true);
                smart_rl.finishRefresh(500);
            }
        });
        // The list starts empty, so the item count is 0 until the first page arrives.
        adapter = new HomeCourseAdapter(new ArrayList<>(), getMContext());
        content_rv.setLayoutManager(new GridLayoutManager(getMContext(), 2));
        content_rv.setAdapter(adapter);
    }

    @Override
    public void baseInitialization() {
    }

    @Override
    public void doBusiness() {
        presenter.getLiveData("1", true);
    }


    @Override
    public void setData(List<CourseListEntity> list, boolean is_refresh) {
        // A refresh replaces the list, or shows empty_view when ToolUtils.isListNull reports the
        // result empty. A load-more appends, and an empty page marks the footer as having no more
        // data.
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
                smart_rl.finishLoadMoreWithNoMoreData();
            } else {
                smart_rl.finishLoadMore();
                adapter.addList(list);
            }
        }
    }
}
