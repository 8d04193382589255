/*
 * Shows paged search results for the keyword passed in the extra world, in a two-column grid with
 * pull-to-refresh and load-more. The keyword is read before the views are built. It is used as the
 * title and sent to the presenter with a page number and a refresh flag. Page 1 is fetched once at
 * start and on each pull. Results come back through setData, which replaces the grid on a refresh
 * and appends on load-more.
 */
package com.live.live.live.view;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.live.live.R;
import com.live.live.commom.entity.LiveListEntity;
import com.live.live.commom.mvp.MvpActivity;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.home.common.CourseAdapter;
import com.live.live.live.model.ILiveSearchModel;
import com.live.live.live.presenter.LiveSearchPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class LiveSearchListActivity extends MvpActivity<LiveSearchView,ILiveSearchModel,LiveSearchPresenter> implements LiveSearchView {

    private String type;
    private RecyclerView content_rv;
    private CourseAdapter adapter;
    private SmartRefreshLayout smart_rl;

    @Override
    public LiveSearchPresenter initPresenter() {
        return new LiveSearchPresenter();
    }

    @Override
    public void baseInitialization() {
        type = getIntent().getStringExtra("world");
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx(type);
        content_rv = findViewById(R.id.content_rv);
        smart_rl = findViewById(R.id.smart_rl);
        smart_rl.setRefreshHeader(new ClassicsHeader(getMContext()));
        smart_rl.setRefreshFooter(new ClassicsFooter(getMContext()));
        smart_rl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Pages are taken to hold 10 items. With 20 shown, 20%10 is 0, so page 3 is asked
                // for. With 25 shown, the remainder gives 25/10+2 = 4. With none shown, page 1 is
                // asked for.
                int p = adapter.getItemCount()%10>0?adapter.getItemCount()/10+2:adapter.getItemCount()/10+1;
                presenter.getLiveData(type,String.valueOf(p),false);
                // Ends the footer animation after 500 ms whether or not data has come back;
                // setData also finishes it when results arrive.
                smart_rl.finishLoadMore(500);
            }

            @Override
            public void onRefresh( @NonNull RefreshLayout refreshLayout) {
                presenter.getLiveData(type,"1",true);
                smart_rl.finishRefresh(500);
            }
        });
        adapter = new CourseAdapter(new ArrayList<>(),getMContext());
        content_rv.setLayoutManager(new GridLayoutManager(getMContext(),2));
        content_rv.setAdapter(adapter);
    }

    @Override
    public int setR_Layout() {
        return R.layout.act_room;
    }

    @Override
    public void doBusiness() {
        presenter.getLiveData(type,"1",true);
    }

    @Override
    public void setData(List<LiveListEntity.RecordsBean> beans, boolean refresh) {
        // On a refresh, an empty result swaps the grid for empty_view, and a non-empty one
        // restores the grid and replaces its items.
        if(refresh){
            smart_rl.finishRefresh();
            if( ToolUtils.isListNull(beans)){
                findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                content_rv.setVisibility(View.GONE);
            }else{
                findViewById(R.id.empty_view).setVisibility(View.GONE);
                content_rv.setVisibility(View.VISIBLE);
                adapter.setList(beans);
            }
        }else{
            // An empty page puts the footer into its no-more-data state; otherwise the page is
            // appended below the existing items.
            if( ToolUtils.isListNull(beans))
                smart_rl.finishLoadMoreWithNoMoreData();
            else{
                smart_rl.finishLoadMore();
                adapter.addList(beans);
            }
        }

    }
}
