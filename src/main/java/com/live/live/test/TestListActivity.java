/*
 * Shows a paged list of tests for one class, 10 per page, with pull-to-refresh and load-more. Both
 * gestures call getTestListByClassifyId with a page number and a flag. The flag tells setData
 * whether to replace the list (refresh) or append to it (load more). The first page is loaded in
 * viewInitialization. Tapping a row opens NormalTopicActivity with that test's name, id and total
 * topic count.
 */
package com.live.live.test;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.GET_TEST_LIST_BY_CLASSIFY_REQ;
import com.live.live.R;
import com.live.live.commom.BaseActivity;
import com.live.live.commom.entity.TestListEntity;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.test.common.TestClassAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * 测试列表界面
 */
public class TestListActivity extends BaseActivity {
    private String mTitle = "";
    private RecyclerView recyclerView;
    private TestClassAdapter mAdapter;
    /**
     * Class id from the "classifyId" extra, default 0, sent as classId on every page request.
     */
    private int mId = 0;
    private SmartRefreshLayout smart_rl;

    @Override
    public int setR_Layout() {
        return R.layout.activity_test_list;
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        mTitle = getIntent().getStringExtra("title");
        mId = getIntent().getIntExtra("classifyId", 0);
        setTitleTx(mTitle);
        smart_rl = (SmartRefreshLayout) findViewById(R.id.smart_rl);
        smart_rl.setRefreshHeader(new ClassicsHeader(this));
        smart_rl.setRefreshFooter(new ClassicsFooter(this));
        smart_rl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                int page;
                // The next page number comes from the adapter's item count. For 20 items, 20 % 10
                // is 0, so the page is 20 / 10 + 1 = 3. For 25 items the remainder is 5, so the
                // page is 25 / 10 + 2 = 4.
                if (mAdapter.getItemCount() % 10 > 0) {
                    page = mAdapter.getItemCount() / 10 + 2;
                } else {
                    page = mAdapter.getItemCount() / 10 + 1;
                }
                getTestListByClassifyId(page, false);
                // The footer is closed right away. setData closes it again when the page arrives,
                // or switches it to no-more-data on an empty page.
                smart_rl.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getTestListByClassifyId(1, true);
                // The header closes after 500 ms unless setData or onError finishes it first.
                smart_rl.finishRefresh(500);
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        mAdapter = new TestClassAdapter(R.layout.item_test_class, new ArrayList<TestListEntity>());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Row data is read from the adapter at the tapped position, so it matches what is
                // currently displayed.
                Intent intent = new Intent(getMContext(), NormalTopicActivity.class);
                intent.putExtra("title",mAdapter.getData().get(position).getName());
                intent.putExtra("topicTypeId", mAdapter.getData().get(position).getId());
                intent.putExtra("totalCount",mAdapter.getData().get(position).getTotalTopicNum());
                startActivity(intent);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        // The first load is treated as a refresh, so an empty first page hides the list.
        getTestListByClassifyId(1, true);
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void baseInitialization() {

    }

    private void getTestListByClassifyId(final int indexPage, final boolean isRefresh) {
        GET_TEST_LIST_BY_CLASSIFY_REQ req = new GET_TEST_LIST_BY_CLASSIFY_REQ(NET_URL.GET_TEST_LIST_BY_CLASSIFY_ID);
        req.indexPage = indexPage;
        // A page size of 10 matches the divisor that onLoadMore uses to work out the next page.
        req.pageSize = 10;
        req.classId = mId;
        // The response object holds the page under "records", and map pulls that array out before
        // the switch to the main thread. A parse failure reaches onError.
        OkHttpClientImp.get(req).map(new Function<IRespones, List<TestListEntity>>() {
            @Override
            public List<TestListEntity> apply(IRespones iRespones) throws Exception {
                JSONObject jsonObject = JSON.parseObject(iRespones.getData().getObj());
                List<TestListEntity> list = JSON.parseArray(jsonObject.getString("records"), TestListEntity.class);
                return list;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<TestListEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<TestListEntity> list) {
                setData(list, isRefresh);
            }

            @Override
            public void onError(Throwable e) {
                // On failure, only the animation that matches the kind of request is finished.
                if (isRefresh) {
                    smart_rl.finishRefresh();
                } else {
                    smart_rl.finishLoadMore();
                }
                Toast.makeText(getMContext(), "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * On refresh, the list is replaced, and an empty or null result clears it and hides the
     * RecyclerView. On load more, results are appended, and an empty or null page marks the footer
     * as having no more data.
     */
    private void setData(List<TestListEntity> list, boolean isRefresh) {
        if (isRefresh) {
            smart_rl.finishRefresh();
            if (ToolUtils.isListNull(list)) {
                mAdapter.setNewData(new ArrayList<TestListEntity>());
                recyclerView.setVisibility(View.GONE);
            } else {
                mAdapter.setNewData(list);
                recyclerView.setVisibility(View.VISIBLE);
            }
        } else {
            if (ToolUtils.isListNull(list)) {
                smart_rl.finishLoadMoreWithNoMoreData();
            } else {
                smart_rl.finishLoadMore();
                mAdapter.addData(list);
            }
        }
    }
}
