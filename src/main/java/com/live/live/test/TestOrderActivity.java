/*
 * Shows the user's downloaded test materials as a paged list that can be refreshed or extended.
 * Pull-to-refresh reloads page 1 and replaces the list, while load-more requests a later page and
 * appends it. Each request for 10 items goes through getList, which parses the response off the
 * main thread and hands the result to setRecord on the main thread. The activity registers with
 * EventBus in viewInitialization and unregisters in onDestroy, so a DownloadCompleteEvent arriving
 * while the screen exists shows the completion dialog built at startup.
 */
package com.live.live.test;

import android.app.Dialog;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.GET_TEST_LIST_REQ;
import com.live.live.R;
import com.live.live.commom.BaseActivity;
import com.live.live.commom.entity.TestDownloadEntity;
import com.live.live.commom.event.DownloadCompleteEvent;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.DialogUtil;
import com.live.live.commom.utils.T;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.test.common.TestDownloadAdapter;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TestOrderActivity extends BaseActivity {


    private Dialog mCompleteDialog;
    private SmartRefreshLayout smart_rl;
    private RecyclerView recyclerView;
    private TestDownloadAdapter mAdapter;

    @Override
    public int setR_Layout() {
        return R.layout.activity_test_order;
    }

    @Override
    public void baseInitialization() {

    }

    @Override
    public void viewInitialization() {
        EventBus.getDefault().register(this);
        setBackPress();
        setTitleTx("我的资料");
        // The dialog is built once here and only shown later from onDownloadCompleteEvent, so it
        // must exist before any event can arrive.
        mCompleteDialog = DialogUtil.showCompleteDialog(getMContext(), true);
        smart_rl = findViewById(R.id.smart_rl);
        smart_rl.setRefreshHeader(new ClassicsHeader(getMContext()));
        smart_rl.setRefreshFooter(new ClassicsFooter(getMContext()));
        smart_rl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The next page number is derived from how many items the adapter already holds.
                // With 20 items, 20 % 10 is 0, so the page is 20 / 10 + 1 = 3. With 25 items, the
                // remainder 5 is above 0, so the page is 25 / 10 + 2 = 4.
                int index = mAdapter.getItemCount() % 10 > 0 ? mAdapter.getItemCount() / 10 + 2 : mAdapter.getItemCount() / 10 + 1;
                getList(index, false);
                // The footer is closed after a 500 ms delay whether or not the response has
                // arrived. setRecord also finishes it when data comes back.
                smart_rl.finishLoadMore(500);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getList(1, true);
                smart_rl.finishRefresh(500);
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        // The adapter starts empty; rows only arrive through setRecord.
        mAdapter = new TestDownloadAdapter(R.layout.item_test_download, new ArrayList<>());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        // The first load is treated as a refresh, so its result replaces the empty list.
        getList(1, true);
    }

    public void getList(int indexPage, boolean isRefresh) {
        GET_TEST_LIST_REQ get_test_list_req = new GET_TEST_LIST_REQ(NET_URL.GET_MY_TEST_LIST);
        get_test_list_req.indexPage = indexPage;
        get_test_list_req.pageSize = 10;
        // The JSON parsing in map runs on an io thread, and the result is switched back to the
        // main thread so setRecord can touch the views.
        OkHttpClientImp.get(get_test_list_req)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, List<TestDownloadEntity>>() {
                    @Override
                    public List<TestDownloadEntity> apply(IRespones s) throws Exception {
                        // The response's obj is a JSON object string whose "records" field holds
                        // the array of entries. If parsing fails, onError is called instead of
                        // onNext.
                        return JSON.parseArray(JSON.parseObject(s.getData().getObj()).getString("records"), TestDownloadEntity.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<TestDownloadEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull List<TestDownloadEntity> list) {
                        setRecord(list, isRefresh);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Network and parse failures both end here and are shown as a long toast
                        // with the exception message.
                        T.showLong(getMContext(), e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * On refresh, a null or empty result hides the list, and any other result replaces the adapter
     * data. On load-more, a null or empty result puts the footer into its no-more-data state, and
     * any other result is appended.
     */
    public void setRecord(List<TestDownloadEntity> list, boolean isRefresh) {
        if (isRefresh) {
            smart_rl.finishRefresh();
            if (ToolUtils.isListNull(list)) {
                // Only visibility changes here; the adapter keeps whatever rows it held before.
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                mAdapter.setNewData(list);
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


    /**
     * Delivered on the main thread, so the dialog can be shown directly; a null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadCompleteEvent(DownloadCompleteEvent downloadCompleteEvent) {
        if (downloadCompleteEvent != null) {
            mCompleteDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in viewInitialization.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void doBusiness() {

    }
}
