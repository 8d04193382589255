/*
 * Shows a paged list of test topics for one classification id and one topic type in a
 * pull-to-refresh list, with both values read from the fragment's arguments. The first load, a
 * pull-to-refresh and refreshData all fetch page 1 and replace the adapter's items. Load-more
 * works out the next page from the current item count and appends what comes back. Each request
 * maps the response into entities and hands them to setData on the main thread. Every subscription
 * goes into one CompositeDisposable, and refreshData and onDestroyView clear it so that a dropped
 * request never reaches the views.
 */
package com.live.live.test.frags;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.GET_TOPIC_LIST_REQ;
import com.live.live.R;
import com.live.live.commom.entity.TestClassifyEntity;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.test.common.TestAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class TestSecondFragment extends Fragment implements View.OnClickListener {

    /**
     * These are the values the "type" argument is expected to hold. mType is sent as the request's
     * topicType and passed to the adapter, and it is 0 when the argument is absent.
     */
    public static final int TYPE_CHOICE = 0;
    public static final int TYPE_FILL_BLANK = 1;

    private SmartRefreshLayout smart_rl;
    private RecyclerView rv_test;

    private View mRootView;
    private TestAdapter mAdapter;
    private int mType;
    private int mId;
    /**
     * Holds the Disposable of every request still in flight so they can all be dropped at once.
     * clear() disposes them but keeps the container usable for later requests.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater
            , @Nullable ViewGroup container
            , @Nullable Bundle savedInstanceState) {
        // The view is inflated without a parent, so the container's layout params are not applied
        // to the root view.
        mRootView = inflater.inflate(R.layout.fragment_test_second, null);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments() must not be null, so the fragment has to be created with an arguments
        // bundle; a missing key falls back to 0.
        mType = getArguments().getInt("type", 0);
        mId = getArguments().getInt("id", 0);

        smart_rl = (SmartRefreshLayout) mRootView.findViewById(R.id.smart_rl);
        rv_test = (RecyclerView) mRootView.findViewById(R.id.rv_test);

        ClassicsHeader mClassicsHeader = new ClassicsHeader(getContext());

        smart_rl.setRefreshHeader(mClassicsHeader);
        smart_rl.setRefreshFooter(new ClassicsFooter(getContext()));
        smart_rl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                int i;
                // Works out the next page from the item count at 10 items per page. For example,
                // 20 items gives 20/10+1 = 3, and 25 items gives 25/10+2 = 4.
                if (mAdapter.getItemCount() % 10 > 0) {
                    i = mAdapter.getItemCount() / 10 + 2;
                } else {
                    i = mAdapter.getItemCount() / 10 + 1;
                }
                getTestList(i, false);
                // Ends the load-more animation at once instead of waiting for the response. When
                // the page arrives, setData ends it again or marks that there is no more data.
                smart_rl.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                getTestList(1, true);
                // Stops the header after 500 ms whether or not the request has finished; setData
                // also calls finishRefresh when the data arrives.
                smart_rl.finishRefresh(500);
            }
        });
        // The adapter starts empty and is filled by loadData at the end of this method, after it
        // has been attached to the RecyclerView.
        mAdapter = new TestAdapter(R.layout.item_test, new ArrayList<TestClassifyEntity>());
        mAdapter.setType(mType);
        rv_test.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_test.setAdapter(mAdapter);

        loadData();
    }

    public void loadData() {
        getTestList(1, true);
    }

    /**
     * Switches to another classification id. Clearing the disposables first drops any pending
     * request for the old id, so a late response can't overwrite the new list. Resetting the
     * no-more-data flag lets load-more run again after an earlier empty page.
     */
    public void refreshData(int id) {
        mId = id;
        mDisposables.clear();
        smart_rl.setNoMoreData(false);
        getTestList(1, true);
    }

    /**
     * index is the page to fetch, with 1 as the first page. is_refresh decides in setData whether
     * the result replaces the items or is appended to them.
     */
    private void getTestList(int index, final boolean is_refresh) {
        GET_TOPIC_LIST_REQ get_topic_list_req = new GET_TOPIC_LIST_REQ(NET_URL.GET_TOPIC_LIST_BY_CLASSIFY_ID);
        get_topic_list_req.indexPage = index;
        get_topic_list_req.pageSize = 10;
        get_topic_list_req.classId = mId;
        get_topic_list_req.topicType = mType;
        // memberId is set only when a user id exists. That id must parse as an integer, or
        // Integer.valueOf throws here before any request is made.
        if (!TextUtils.isEmpty(ToolUtils.getUserId())) {
            get_topic_list_req.memberId = Integer.valueOf(ToolUtils.getUserId());
        }
        OkHttpClientImp.get(get_topic_list_req)
                .map(new Function<IRespones, List<TestClassifyEntity>>() {
                    @Override
                    public List<TestClassifyEntity> apply(IRespones respones) throws Exception {
                        // The page's items are read from the "records" field of the response
                        // object. Network or parse errors reach onError, which shows the message,
                        // and the list stays as it was.
                        JSONObject jo = JSON.parseObject(respones.getData().getObj());
                        String record_str = jo.getString("records");
                        return JSON.parseArray(record_str, TestClassifyEntity.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<TestClassifyEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered here so that refreshData and onDestroyView can drop this
                        // request.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(List<TestClassifyEntity> test_classify_entities) {
                        setData(test_classify_entities, is_refresh);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Once the fragment is detached, getActivity() is null and the error is
                        // dropped without a message.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * On a refresh, a page for which isListNull holds clears the items and hides the list; any
     * other page replaces the items. On a load-more, such a page puts the footer into its
     * no-more-data state, and any other page is appended.
     */
    private void setData(List<TestClassifyEntity> test_classify_entities, boolean isRefresh) {
        if (isRefresh) {
            smart_rl.finishRefresh();
            if (ToolUtils.isListNull(test_classify_entities)) {
                mAdapter.setNewData(new ArrayList<TestClassifyEntity>());
                rv_test.setVisibility(View.GONE);
            } else {
                mAdapter.setNewData(test_classify_entities);
                rv_test.setVisibility(View.VISIBLE);
            }
        } else {
            if (ToolUtils.isListNull(test_classify_entities)) {
                smart_rl.finishLoadMoreWithNoMoreData();
            } else {
                smart_rl.finishLoadMore();
                mAdapter.addData(test_classify_entities);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposes pending requests so that no callback touches the views of a destroyed view
        // hierarchy. The container stays usable if the view is created again.
        mDisposables.clear();
    }

    @Override
    public void onClick(View v) {
    }
}
