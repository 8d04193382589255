/*
 * Shows a paged list of courses for the class id passed as "classId", with pull-to-refresh and
 * load-more, and lets the user buy a course from it. The activity is the view in an MVP trio: it
 * asks CourseFeeListPresenter for pages and purchases, and the presenter calls back setData with
 * each page. An item whose gift flag is 1 first opens AddressListActivity to pick an address, and
 * the purchase is made in onActivityResult with the returned ids. Any other item is bought at once
 * with address id 0.
 */
package com.live.live.home.course_fee;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.live.live.R;
import com.live.live.commom.entity.CourseListEntity;
import com.live.live.commom.mvp.MvpActivity;
import com.live.live.commom.utils.OnItemClick;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.home.common.CourseIntroduceAdapter;
import com.live.live.home.course_fee.model.ICourseFeeModel;
import com.live.live.home.course_fee.presenter.CourseFeeListPresenter;
import com.live.live.home.course_fee.view.CourseFeeListView;
import com.live.live.user.order.AddressListActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class CourseFeeListActivity extends MvpActivity<CourseFeeListView, ICourseFeeModel, CourseFeeListPresenter> implements CourseFeeListView {
    private RecyclerView content_rv;
    private SmartRefreshLayout smart_rl;
    private CourseIntroduceAdapter adapter;
    /**
     * Class id from the intent, sent with every page request.
     */
    private String mId;

    @Override
    public CourseFeeListPresenter initPresenter() {
        return new CourseFeeListPresenter();
    }

    @Override
    public void baseInitialization() {

    }

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx("课程介绍");
        mId = getIntent().getStringExtra("classId");
        content_rv = (RecyclerView) findViewById(R.id.content_rv);
        smart_rl = (SmartRefreshLayout) findViewById(R.id.smart_rl);
        smart_rl.setRefreshHeader(new ClassicsHeader(getMContext()));
        smart_rl.setRefreshFooter(new ClassicsFooter(getMContext()));
        smart_rl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                int pageIndex;
                // Derives the next page from the number of items shown, assuming 10 per page as
                // the model requests. With 20 items, 20 % 10 is 0, so this asks for 20 / 10 + 1 =
                // 3; with 25 items it asks for 25 / 10 + 2 = 4.
                if (adapter.getItemCount() % 10 > 0)
                    pageIndex = adapter.getItemCount() / 10 + 2;
                else
                    pageIndex = adapter.getItemCount() / 10 + 1;
                presenter.getLiveData(String.valueOf(pageIndex), mId, false);
                // Closes the footer after 500 ms whether or not data has arrived; setData also
                // finishes it when the page comes back.
                smart_rl.finishLoadMore(500);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always restarts at page 1, and the true flag makes setData replace the
                // list instead of appending.
                presenter.getLiveData("1", mId, true);
                smart_rl.finishRefresh(500);
            }
        });
        adapter = new CourseIntroduceAdapter(getMContext());
        content_rv.setLayoutManager(new LinearLayoutManager(getMContext()));
        content_rv.setAdapter(adapter);
        adapter.setOnItemClick(new OnItemClick() {
            @Override
            public void click(int position, Object id) {
                // The click id is cast to int, so the adapter must pass an Integer course id.
                if (adapter.getItem(position).getIsGiveGift() == 1) {
                    Intent intent = new Intent(getMContext(), AddressListActivity.class);
                    intent.putExtra("isBuy", true);
                    intent.putExtra("courseId", (int) id);
                    // The course id travels through the address screen and comes back in the
                    // result intent, because this activity does not keep it.
                    startActivityForResult(intent, 100);
                } else {
                    // Address id 0 is used when no gift needs delivering.
                    presenter.doBuyCourse((int) id, 0);
                }

            }
        });
    }

    @Override
    public void doBusiness() {
        presenter.getLiveData("1", mId, true);
    }

    @Override
    public void setData(List<CourseListEntity> mList, boolean isRefresh) {
        // A refresh either replaces the whole list or swaps in the empty view when the page is
        // null or empty. A load-more appends, or marks that no more data exists.
        if (isRefresh) {
            smart_rl.finishRefresh();
            if (ToolUtils.isListNull(mList)) {
                findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                content_rv.setVisibility(View.GONE);
            } else {
                findViewById(R.id.empty_view).setVisibility(View.GONE);
                content_rv.setVisibility(View.VISIBLE);
                adapter.setmList(mList);
            }
        } else {
            if (ToolUtils.isListNull(mList)) {
                // An empty page ends paging: the footer stops offering further loads.
                smart_rl.finishLoadMoreWithNoMoreData();
            } else {
                smart_rl.finishLoadMore();
                adapter.addList(mList);
            }
        }

    }

    @Override
    public void buySuccess(int courseId) {
        // Only redraws the current items; no list is fetched again here.
        adapter.notifyDataSetChanged();
    }

    @Override
    public int setR_Layout() {
        return R.layout.act_room;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 101 starts a purchase, and the request code is not checked. Both ids
        // default to 0 if absent from the returned intent.
        if (resultCode == 101) {
            int addressId = data.getIntExtra("addressId", 0);
            int courseId = data.getIntExtra("courseId", 0);
            presenter.doBuyCourse(courseId, addressId);
        }
    }
}
