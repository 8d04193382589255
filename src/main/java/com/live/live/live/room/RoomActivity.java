/*
 * Shows a two-column, pull-to-refresh grid of courses for the "type" intent extra, with the
 * "title" extra as the screen title. The first load and each refresh ask the presenter for page 1
 * with 10 items. Each load-more asks for a page worked out from the current item count. The
 * presenter answers through setData with an isRefresh flag, which tells the activity whether to
 * replace the items or append to them.
 */
package com.live.live.live.room;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.live.live.R;
import com.live.live.commom.entity.CourseListEntity;
import com.live.live.commom.entity.LiveListEntity;
import com.live.live.commom.mvp.MvpActivity;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.live.room.adapter.RoomAdapter;
import com.live.live.live.room.model.IRoomModel;
import com.live.live.live.room.presenter.RoomPresenter;
import com.live.live.live.room.view.RoomView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/***智能间列表页面
 *
 */
public class RoomActivity extends MvpActivity<RoomView, IRoomModel, RoomPresenter> implements RoomView {

    private String type;
    private RecyclerView content_rv;
    private SmartRefreshLayout smart_rl;
    private RoomAdapter adapter;

    @Override
    public RoomPresenter initPresenter() {
        return new RoomPresenter();
    }

    @Override
    public void baseInitialization() {
        type = getIntent().getStringExtra("type");
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx(getIntent().getStringExtra("title"));
        content_rv=(RecyclerView) findViewById(R.id.content_rv);
        smart_rl=(SmartRefreshLayout)findViewById(R.id.smart_rl);
        smart_rl.setRefreshHeader(new ClassicsHeader(getMContext()));
        smart_rl.setRefreshFooter(new ClassicsFooter(getMContext()));
        smart_rl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                int pageIndex;
                // The page number comes from the item count. With 20 items, 20 % 10 == 0, so the
                // page is 20 / 10 + 1 = 3. With 25 items the page is 25 / 10 + 2 = 4, and with 0
                // items it is page 1.
                if (adapter.getItemCount() % 10 > 0) {
                    pageIndex = adapter.getItemCount() / 10 + 2;
                } else {
                    pageIndex = adapter.getItemCount() / 10 + 1;
                }
                presenter.getCourseData(type, String.valueOf(pageIndex), "10",false);
                // Stops the footer animation after 500 ms whether or not data has arrived; setData
                // may finish it sooner.
                smart_rl.finishLoadMore(500);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                presenter.getCourseData(type, "1","10",true);
                smart_rl.finishRefresh(500);
            }
        });

        adapter=new RoomAdapter(getMContext());
        content_rv.setLayoutManager(new GridLayoutManager(getMContext(),2));
        content_rv.setAdapter(adapter);
    }

    @Override
    public void doBusiness() {
      presenter.getCourseData(type, "1","10",true);
    }

    @Override
    public int setR_Layout() {
        return R.layout.act_room_new;
    }

    @Override
    public void setData(List<CourseListEntity> list,boolean isRefresh) {
        // When ToolUtils.isListNull reports the list as missing, a refresh keeps the items already
        // shown instead of clearing them.
        if (isRefresh) {
            smart_rl.finishRefresh();
            if (!ToolUtils.isListNull(list)) {
                adapter.setList(list);
            }
        } else {
            // For load-more, a missing list marks the footer as having no more data; otherwise the
            // new page is appended after the existing items.
            if(ToolUtils.isListNull(list)){
                smart_rl.finishLoadMoreWithNoMoreData();
            }else{
                smart_rl.finishLoadMore();
                adapter.addList(list);
            }

        }

    }

    @Override
    public void setData(LiveListEntity entity, boolean isRefresh) {

    }

}
