/*
 * Shows the courses of one category, whose id comes from the intent extra "classId", in a
 * two-column grid with pull-to-refresh and load-more. doBusiness requests page "1" as a refresh
 * through HomeListPresenter.getHotCourseData, and the presenter answers through loadData. A
 * refresh replaces the adapter's list, or shows the empty view when no courses come back. A
 * load-more appends to the list, or marks that there is no more data. setData is part of
 * HomeListView but does nothing here, because this screen only uses the page-based course request.
 */
package com.live.live.home.course_list;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.live.live.R;
import com.live.live.commom.entity.CourseFeeEntity;
import com.live.live.commom.entity.CourseListEntity;
import com.live.live.commom.mvp.MvpActivity;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.home.common.HomeCourseAdapter;
import com.live.live.home.course_list.model.IHomeListModel;
import com.live.live.home.course_list.presenter.HomeListPresenter;
import com.live.live.home.course_list.view.HomeListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

//视频分类的具体页面！！！！
public class HomeListActivity extends MvpActivity<HomeListView, IHomeListModel, HomeListPresenter>
        implements HomeListView {
    private RecyclerView content_rv;
    private SmartRefreshLayout smart_rl;
    private HomeCourseAdapter adapter;
    private String mId;//课程分类的id


    @Override
    public HomeListPresenter initPresenter() {
        return new HomeListPresenter();
    }

    @Override
    public void baseInitialization() {

    }


    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx("课程信息");
        // The category id is read once and passed unchanged to every refresh and load-more
        // request; it is null if the extra is missing.
        mId = getIntent().getStringExtra("classId");
        content_rv = (RecyclerView) findViewById(R.id.content_rv);
        smart_rl = (SmartRefreshLayout) findViewById(R.id.smart_rl);
        smart_rl.setRefreshHeader(new ClassicsHeader(getMContext()));
        smart_rl.setRefreshFooter(new ClassicsFooter(getMContext()));
        smart_rl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Pages hold 10 items, so the next page number is worked out from the item count.
                // For 20 items, 20 % 10 is 0, giving 20/10+1 = 3. For 15 items, 15 % 10 is 5,
                // giving 15/10+2 = 3.
                String index=adapter.getItemCount() % 10 > 0?
                        String.valueOf((adapter.getItemCount()/10+2)):String.valueOf(((adapter.getItemCount()/10)+1));
                presenter.getHotCourseData(index, mId,false);
                // Ends the footer animation after 500 ms whether or not a response has come back;
                // loadData also finishes it when data arrives.
                smart_rl.finishLoadMore(500);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A refresh always restarts from page "1", and is_refresh true makes loadData
                // replace the list instead of appending.
                presenter.getHotCourseData("1", mId,true);
                smart_rl.finishRefresh(500);
            }
        });
        // The adapter starts empty and is filled only by loadData.
        adapter = new HomeCourseAdapter(new ArrayList<>(), getMContext());
        content_rv.setLayoutManager(new GridLayoutManager(getMContext(), 2));
        content_rv.setAdapter(adapter);
    }

    @Override
    public void doBusiness() {
        presenter.getHotCourseData("1", mId,true);
    }


    @Override
    public void setData(List<CourseFeeEntity> list,boolean is_refresh) {

    }

    @Override
    public int setR_Layout() {
        return R.layout.act_room;
    }


    /**
     * is_refresh picks the path: true replaces the list or shows the empty view; false appends, or
     * on an empty or null list stops further load-more.
     */
    @Override
    public void loadData(List<CourseListEntity> list,boolean is_refresh) {
        if(is_refresh) {
            smart_rl.finishRefresh();
            //判断是否为空
            if (ToolUtils.isListNull(list)) {
                findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                content_rv.setVisibility(View.GONE);
            } else {
                findViewById(R.id.empty_view).setVisibility(View.GONE);
                content_rv.setVisibility(View.VISIBLE);
                adapter.setList(list);
            }
        }else{
            if(ToolUtils.isListNull(list)){
                // An empty page during load-more tells the layout that nothing follows, so the
                // footer stops offering to load more.
                smart_rl.finishLoadMoreWithNoMoreData();
            }else {
                smart_rl.finishLoadMore();
                adapter.addList(list);
            }
        }
    }
}
