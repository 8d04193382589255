/*
 * Shows a paged list of logistics records with pull-to-refresh and load-more. Each gesture calls
 * getList with a page number, ten records per page. The response is parsed on an IO thread, and
 * setRecord then either replaces or appends the adapter data on the main thread. Tapping an item's
 * query button opens a dialog using that record's tracking number and carrier.
 */
package com.live.live.home.course;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.BASE_REQ;
import com.live.live.R;
import com.live.live.commom.BaseActivity;
import com.live.live.commom.entity.LogisticsEntity;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.DialogUtil;
import com.live.live.commom.utils.T;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.home.common.LogisticsQueryAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LogisticsQueryActivity extends BaseActivity {

    private SmartRefreshLayout smart_rl;

    private RecyclerView recyclerView;

    private LogisticsQueryAdapter mAdapter;

    @Override
    public int setR_Layout() {
        return R.layout.activity_logistics_query;
    }

    @Override
    public void baseInitialization() {

    }

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx("物流查询");

        smart_rl = findViewById(R.id.smart_rl);
        smart_rl.setRefreshHeader(new ClassicsHeader(getMContext()));
        smart_rl.setRefreshFooter(new ClassicsFooter(getMContext()));
        smart_rl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // Derives the next page from how many items are shown, at 10 per page. With 20
                // items, 20 % 10 is 0, so the request is for page 20 / 10 + 1 = 3. With 25 items,
                // the remainder is 5, so the request is for page 25 / 10 + 2 = 4.
                int page;
                if (mAdapter.getItemCount() % 10 > 0) {
                    page = mAdapter.getItemCount() / 10 + 2;
                } else {
                    page = mAdapter.getItemCount() / 10 + 1;
                }

                getList(page,false);
                // Closes the footer after 500 ms whether or not the request has returned.
                // setRecord also finishes it when data arrives.
                smart_rl.finishLoadMore(500);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always restarts from page 1 and replaces the current data.
                getList(1,  true);
                smart_rl.finishRefresh(500);
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        mAdapter = new LogisticsQueryAdapter(R.layout.item_logistics_query, new ArrayList<>());
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Only the child view with id tv_query opens the dialog; clicks on other children
                // are ignored.
                if (view.getId() == R.id.tv_query){

                    // Reads the tracking number and carrier from the clicked record by its adapter
                    // position.
                    DialogUtil.showLogisticsQueryDialog(getMContext(),mAdapter.getItem(position).getLogisticsOrderNo(),mAdapter.getItem(position).getLogisticsCompany());
                }

            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);

        // The first page is loaded here because doBusiness is empty.
        getList(1,true);

    }

    @Override
    public void doBusiness() {

    }


    /**
     * Page numbers start at 1. The isRefresh flag is passed through to setRecord to choose between
     * replacing and appending.
     */
    public void getList(int page,boolean isRefresh){
        BASE_REQ base_req = new BASE_REQ(NET_URL.GET_LOGISTICS_LIST);
        // The request takes both paging values as strings.
        base_req.pageIndex = String.valueOf(page);
        base_req.pageSize = "10";
        OkHttpClientImp.get(base_req).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {

            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).
                map(new Function<IRespones, List<LogisticsEntity>>() {
                    @Override
                    public List<LogisticsEntity> apply(IRespones iRespones) throws Exception {
                        // Here obj is a JSON object, unlike a bare array, and the records sit
                        // under its "records" key. A missing key parses to no list.
                        JSONObject jsonObject = JSON.parseObject(iRespones.getData().getObj());
                        List<LogisticsEntity> list = JSON.parseArray(jsonObject.getString("records"),LogisticsEntity.class);
                        return list;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<LogisticsEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<LogisticsEntity> list) {
                // isRefresh is the value captured when getList was called, so each response is
                // handled in the mode of the request that produced it.
                setRecord(list,isRefresh);
            }

            @Override
            public void onError(Throwable e) {
                T.showLong(getMContext(),e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 作用 设置数据
     */
    public void setRecord(List<LogisticsEntity> record, boolean isRef) {
        if (isRef) {
            smart_rl.finishRefresh();
            // An empty refresh hides the list but leaves the previous data inside the adapter.
            if (ToolUtils.isListNull(record)) {//数据为null
                recyclerView.setVisibility(View.GONE);
            } else {//数据不为null
                recyclerView.setVisibility(View.VISIBLE);
                // setNewData replaces the whole data set.
                mAdapter.setNewData(record);
            }
        } else {//加载更多
            if (ToolUtils.isListNull(record)) {//数据为null
                // An empty load-more result puts the footer into its no-more-data state.
                smart_rl.finishLoadMoreWithNoMoreData();
            } else {//数据不为null
                smart_rl.finishLoadMore();
                // Appends the new page after the existing items, which raises the count used for
                // the next page calculation.
                mAdapter.addData(record);
            }
        }
    }

}
