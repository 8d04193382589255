/*
 * Shows a paged list of news items for one category, with pull-to-refresh and load-more.
 * onActivityCreated reads the category id from the arguments and finds the views; initData then
 * sets up the refresh layout and adapter and requests page 1. Each getList call sends cid,
 * pageIndex and a page size of 10. setRecord then either replaces the adapter data (refresh) or
 * appends to it (load more), and tapping an item opens a web page for that item's id.
 */
package com.live.live.news.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.GET_NEWS_LIST_REQ;
import com.live.live.R;
import com.live.live.commom.WebViewActivity;
import com.live.live.commom.entity.NewsEntity;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.T;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.news.adapter.NewsInnerAdapter;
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

/**
 * 资讯列表
 */

public class NewsInnerFragment extends Fragment {

    private View rootView;
    private SmartRefreshLayout smart_rl;
    private RecyclerView rv_news;
    private NewsInnerAdapter mAdapter;
    /**
     * Category id from the classifyId argument; it is sent as cid on every list request.
     */
    private String mId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_news_inner, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments() must hold classifyId, as NewsFragment sets it; mId is read before
        // initData so the first request already carries it.
        mId = getArguments().getString("classifyId");
        // initUI comes first because initData uses smart_rl and rv_news.
        initUI();
        initData();
    }

    private void initUI() {
        smart_rl = (SmartRefreshLayout) rootView.findViewById(R.id.smart_rl);
        rv_news = (RecyclerView) rootView.findViewById(R.id.rv_news);
    }

    private void initData() {
        smart_rl.setRefreshHeader(new ClassicsHeader(getContext()));
        smart_rl.setRefreshFooter(new ClassicsFooter(getContext()));
        smart_rl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number is computed from the count already shown at ten per page: 20
                // items give 20/10+1 = 3, and 25 items, which leave a remainder, give 25/10+2 = 4.
                int page = mAdapter.getItemCount() % 10 > 0 ? mAdapter.getItemCount() / 10 + 2 : mAdapter.getItemCount() / 10 + 1;
                getList(page, false);
                // Ends the footer animation after 500 ms whether or not the response has arrived;
                // setRecord also finishes it when data comes back.
                smart_rl.finishLoadMore(500);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh always reloads page 1, and setRecord replaces the list with it.
                getList(1, true);
                smart_rl.finishRefresh(500);
            }
        });
        mAdapter = new NewsInnerAdapter(R.layout.item_news_inner, new ArrayList<>());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the item's web page, passing its id as the id query parameter.
                WebViewActivity.forward(getContext(),
                        "https://web.example/pages/Circle/information?isShow=false&id="
                        + mAdapter.getItem(position).getId());
            }
        });
        rv_news.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_news.setAdapter(mAdapter);

        getList(1, true);
    }


    public void getList(int pageIndex, boolean isRefresh) {
        GET_NEWS_LIST_REQ bs_req = new GET_NEWS_LIST_REQ(NET_URL.GET_NEWS_LIST);
        bs_req.cid = mId;
        bs_req.pageIndex = pageIndex;
        // The 10 here must match the page size that the page formula in onLoadMore uses.
        bs_req.pageSize = 10;

        // Parsing runs on an io thread and setRecord on the main thread; errors, including parse
        // failures, end in a long toast and leave the list unchanged.
        OkHttpClientImp.get(bs_req).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io())
                .map(new Function<IRespones, List<NewsEntity>>() {
                    @Override
                    public List<NewsEntity> apply(IRespones respones) throws Exception {
                        // obj is a JSON object whose records field holds the item array, so it is
                        // parsed twice: first as an object, then its records as a NewsEntity list.
                        return JSON.parseArray(JSON.parseObject(respones.getData().getObj()).getString("records"), NewsEntity.class);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<NewsEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(List<NewsEntity> respones) {
                setRecord(respones, isRefresh);
            }

            @Override
            public void onError(Throwable e) {
                T.showLong(getContext(), e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public void setRecord(List<NewsEntity> data, boolean refresh) {
        // Refresh replaces the data; an empty result hides the RecyclerView while the adapter
        // keeps its old items.
        if (refresh) {
            smart_rl.finishRefresh();
            //刷新
            if (ToolUtils.isListNull(data)) {
                rv_news.setVisibility(View.GONE);
            } else {
                rv_news.setVisibility(View.VISIBLE);
                mAdapter.setNewData(data);
            }
        } else {
            //加载更多
            if (ToolUtils.isListNull(data)) {
                // An empty load-more page puts the footer into its no-more-data state.
                smart_rl.finishLoadMoreWithNoMoreData();
            } else {
                // A non-empty page is appended after the existing items, so the adapter count
                // grows by up to 10 per load.
                smart_rl.finishLoadMore();
                //将当前加载的数据跟原数据合并
                mAdapter.addData(data);
            }
        }
    }

}
