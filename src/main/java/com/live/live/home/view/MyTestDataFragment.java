/*
 * Shows the user's test records as a paged pull-to-refresh list. onActivityCreated wires the
 * refresh layout and an initially empty adapter, then loads page 1. getList requests ten records
 * per page, parses the records array of the response off the main thread, and hands the result
 * back on the main thread to setRecord. setRecord replaces the adapter data on refresh and appends
 * it on load-more. A dialog is built during setup but shown only when showCompleteDialog is
 * called.
 */
package com.live.live.home.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.GET_TEST_LIST_REQ;
import com.live.live.R;
import com.live.live.commom.entity.TestDownloadEntity;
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

public class MyTestDataFragment extends Fragment {
    private View mRootView;
    /**
     * Null until onActivityCreated builds it, so calling showCompleteDialog earlier throws a
     * NullPointerException.
     */
    private Dialog mCompleteDialog;
    private RecyclerView recyclerView;
    private SmartRefreshLayout smart_rl;
    private TestDownloadAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_my_test_data,  null);

        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mCompleteDialog = DialogUtil.showCompleteDialog(getContext(), true);

        smart_rl = mRootView.findViewById(R.id.smart_rl);
        smart_rl.setRefreshHeader(new ClassicsHeader(getContext()));
        smart_rl.setRefreshFooter(new ClassicsFooter(getContext()));
        smart_rl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // next page number derived from the number of loaded items (page size 10)
                int page = mAdapter.getItemCount() % 10 > 0 ? mAdapter.getItemCount() / 10 + 2 : mAdapter.getItemCount() / 10 + 1;
                // With 20 items loaded the remainder is 0, so page = 20 / 10 + 1 = 3; with 25
                // items it is 25 / 10 + 2 = 4.
                getList(page, false);
                // Closes the footer after 500 ms whether or not the response has arrived;
                // setRecord also finishes it when data comes back.
                smart_rl.finishLoadMore(500);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getList(1, true);
                smart_rl.finishRefresh(500);
            }
        });

        recyclerView = mRootView.findViewById(R.id.recyclerView);
        mAdapter = new TestDownloadAdapter(R.layout.item_test_download, new ArrayList<>());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter);

        getList(1, true);
    }

    // 获取考试列表接口
    public void getList(int indexPage, final boolean isRefresh) {
        // The page size of 10 must match the divisor in onLoadMore, or the derived page number
        // skips or repeats pages.
        GET_TEST_LIST_REQ req = new GET_TEST_LIST_REQ(NET_URL.GET_MY_TEST_LIST);
        req.indexPage = indexPage;
        req.pageSize = 10;

        // The map step runs on an io thread after the first observeOn, and results return to the
        // main thread because setRecord touches views.
        OkHttpClientImp.get(req)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, List<TestDownloadEntity>>() {
                    @Override
                    public List<TestDownloadEntity> apply(IRespones respones) throws Exception {
                        // The response object is parsed as JSON, and its "records" field, itself a
                        // JSON array, becomes the TestDownloadEntity list.
                        return  JSON.parseArray(com.alibaba.fastjson.JSON.parseObject(respones.getData().getObj()).getString("records"), TestDownloadEntity.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<TestDownloadEntity>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(List<TestDownloadEntity> list) {
                        setRecord(list, isRefresh);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parse failures both end here and show the exception message
                        // as a long toast.
                        T.showLong(getContext(), e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * On refresh, an empty result hides the list and a non-empty one replaces the adapter data. On
     * load-more, an empty result puts the footer into its no-more-data state and a non-empty one
     * appends.
     */
    public void setRecord(List<TestDownloadEntity> list, boolean isRefresh) {
        if(isRefresh) {
            smart_rl.finishRefresh();
            if (ToolUtils.isListNull(list)) {
                // The adapter keeps its previous items here; they are only hidden.
                recyclerView.setVisibility(View.GONE);
            }else {
                recyclerView.setVisibility(View.VISIBLE);
                mAdapter.setNewData(list);
            }
        }else {
            if (ToolUtils.isListNull(list)) {
                smart_rl.finishLoadMoreWithNoMoreData();
            }else {
                smart_rl.finishLoadMore();
                mAdapter.addData(list);
            }
        }
    }

    public void showCompleteDialog() {
        mCompleteDialog.show();
    }
}
