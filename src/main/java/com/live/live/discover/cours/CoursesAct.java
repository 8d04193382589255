/*
 * Shows a grid screen whose content is built locally, with no network request. viewInitialization
 * wires up the pull-to-refresh layout, and doBusiness then fills the grid with ten empty map
 * entries through WatchAdapter.
 */
package com.live.live.discover.cours;

import android.support.annotation.NonNull;
import android.widget.GridView;

import com.live.live.R;
import com.live.live.commom.BaseActivity;
import com.live.live.discover.common.WatchAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CoursesAct extends BaseActivity {
    private GridView discover_gridview_hot;
    private SmartRefreshLayout smart_rl;

    @Override
    public int setR_Layout() {
        return R.layout.act_videos;
    }

    @Override
    public void viewInitialization() {
        setTitleTx("视频");
        setBackPress();
        // The refresh and load-more callbacks only close their indicators after 500 ms. Neither
        // one reloads or changes the grid data.
        smart_rl = (SmartRefreshLayout) findViewById(R.id.smart_rl);
        smart_rl.setRefreshHeader(new ClassicsHeader(getMContext()));
        smart_rl.setRefreshFooter(new ClassicsFooter(getMContext()));
        smart_rl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                smart_rl.finishLoadMore(500);
                // After the first load-more, the footer switches to its no-more-data state, so
                // further pulls up show that state and load nothing.
                smart_rl.setNoMoreData(true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                smart_rl.finishRefresh(500);
            }
        });
    }

    @Override
    public void baseInitialization() {

    }

    @Override
    public void doBusiness() {
        // The grid gets exactly ten entries, each an empty HashMap with no keys set.
        discover_gridview_hot = (GridView) findViewById(R.id.discover_gridview_hot);
        // placeholder items
        List list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            list.add(new HashMap());
        }
        WatchAdapter adapter = new WatchAdapter(list, getMContext());
        discover_gridview_hot.setAdapter(adapter);
    }
}
