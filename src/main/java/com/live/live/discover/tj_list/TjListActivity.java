/*
 * Shows the recommended course list in a two-column grid with pull-to-refresh and load-more. The
 * presenter is asked for page 1 in doBusiness and on refresh, or for a computed next page on
 * load-more. It hands results back through setData with a flag saying which kind of request it
 * was. A refresh replaces the adapter's list or shows the empty view, and a load-more appends or
 * marks that no more data exists.
 */
package com.live.live.discover.tj_list;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.live.live.R;
import com.live.live.commom.entity.CourseListEntity;
import com.live.live.commom.mvp.MvpActivity;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.discover.tj_list.model.ITjListModel;
import com.live.live.discover.tj_list.presenter.TjListPresenter;
import com.live.live.discover.tj_list.view.TjListView;
import com.live.live.home.common.HomeCourseAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class TjListActivity extends MvpActivity<TjListView, ITjListModel, TjListPresenter> implements TjListView {

    private RecyclerView content_rv;
    private SmartRefreshLayout smart_rl;

    private HomeCourseAdapter adapter;

    @Override
    public TjListPresenter initPresenter() {
        return new TjListPresenter();
    }

    @Override
    public int setR_Layout() {
        return R.layout.act_room_new;
    }

    @Override
    public void baseInitialization() {
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx("推荐");
        content_rv = findViewById(R.id.content_rv);

        smart_rl = findViewById(R.id.smart_rl);
        smart_rl.setRefreshHeader(new ClassicsHeader(getMContext()));
        smart_rl.setRefreshFooter(new ClassicsFooter(getMContext()));
        smart_rl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The delayed finish closes the header after 500 ms even if no data arrives;
                // setData also finishes it when results come back.
                presenter.getLiveData("1", true);
                smart_rl.finishRefresh(500);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                int page = 0;
                // The next page is derived from the item count in steps of 10: 20 items give
                // 20/10+1 = 3, while 25 give 25/10+2 = 4.
                if (adapter.getItemCount() % 10 > 0) {
                    page = (adapter.getItemCount() / 10 + 2);
                } else {
                    page = (adapter.getItemCount() / 10 + 1);
                }

                presenter.getLiveData(String.valueOf(page), false);
                smart_rl.finishLoadMore(500);
            }
        });

        // The adapter is created after the listener is registered, but the callbacks only read it
        // later, when the user pulls or scrolls.
        adapter = new HomeCourseAdapter(new ArrayList<CourseListEntity>(), getMContext());
        content_rv.setLayoutManager(new GridLayoutManager(getMContext(), 2));
        content_rv.setAdapter(adapter);

    }

    @Override
    public void doBusiness() {
        presenter.getLiveData("1", true);
    }

    @Override
    public void setData(List<CourseListEntity> list, boolean isRefresh) {
        // On refresh, an empty result hides the grid behind the empty view rather than clearing
        // the adapter, so the old items stay in it.
        if (isRefresh) {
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
            // An empty load-more result tells the footer there is no more data, which stops
            // further load-more requests.
            if (ToolUtils.isListNull(list)) {
                smart_rl.finishLoadMoreWithNoMoreData();
            } else {
                smart_rl.finishLoadMore();
                adapter.addList(list);
            }

        }

    }
}
