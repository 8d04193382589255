/*
 * Lists lecturers in pages of 20 with pull-to-refresh and load-more, split in MVP style:
 * IntroduceListPresenter fetches and parses, and this activity only renders. doBusiness and
 * onRefresh request page "1" with isRefresh true, while onLoadMore works out the next page from
 * the adapter's item count and requests it with isRefresh false. The presenter calls back setData,
 * which either replaces or appends the rows and settles the refresh layout.
 */
package com.live.live.home.Introduce;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.live.live.R;
import com.live.live.commom.entity.LectorEntity;
import com.live.live.commom.mvp.MvpActivity;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.home.Introduce.model.IIntroduceListModel;
import com.live.live.home.Introduce.presenter.IntroduceListPresenter;
import com.live.live.home.Introduce.view.IntroduceListView;
import com.live.live.home.common.TeacherAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class IntroduceListActivity extends MvpActivity<IntroduceListView,IIntroduceListModel,IntroduceListPresenter> implements IntroduceListView{

    private RecyclerView content_rv;
    private TeacherAdapter adapter;
    private SmartRefreshLayout smart_rl;


    @Override
    public int setR_Layout() {
        return R.layout.act_room;
    }

    @Override
    public void baseInitialization() { }

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx("讲师介绍");


        content_rv = findViewById(R.id.content_rv);
        smart_rl = findViewById(R.id.smart_rl);
        smart_rl.setRefreshHeader(new ClassicsHeader(getMContext()));
        smart_rl.setRefreshFooter(new ClassicsFooter(getMContext()));
        smart_rl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Next page from the rows already shown, at 20 rows per page: 40 rows gives
                // 40/20+1 = 3, while 45 rows gives 45/20+2 = 4.
                int page = adapter.getItemCount() % 20 > 0 ? (adapter.getItemCount() / 20 + 2) : (adapter.getItemCount() / 20 + 1);
                presenter.getLiveData(String.valueOf(page), false);
                // Ends the load-more animation after 500 ms whether or not the response has
                // arrived; setData finishes it again when it does.
                smart_rl.finishLoadMore(500);
            }
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                presenter.getLiveData("1", true);
                // Ends the refresh animation after 500 ms; setData also calls finishRefresh on
                // arrival.
                smart_rl.finishRefresh(500);
            }
        });


        adapter = new TeacherAdapter(new ArrayList<LectorEntity>(), getMContext());
        content_rv.setLayoutManager(new LinearLayoutManager(getMContext()));
        content_rv.setAdapter(adapter);



    }

    @Override
    public void doBusiness() {
        presenter.getLiveData("1", true);

    }

    @Override
    public IntroduceListPresenter initPresenter() {
        return new IntroduceListPresenter();
    }

    @Override
    public void setData(List<LectorEntity> list,boolean isRefresh) {

        // A refresh replaces the content; with no rows the empty view is shown in place of the
        // list.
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
            // A load-more that returns no rows marks the footer as having no more data; otherwise
            // the rows are appended after the existing ones.
            if (ToolUtils.isListNull(list)) {
                smart_rl.finishLoadMoreWithNoMoreData();
            } else {
                smart_rl.finishLoadMore();
                adapter.addList(list);
            }
        }
    }
}
