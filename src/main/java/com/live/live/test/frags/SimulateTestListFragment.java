/*
 * Shows a paged list of simulated test papers, filtered by the type and classifyId arguments. The
 * first page loads on creation and on every pull-to-refresh, and load-more works out the next page
 * from the number of rows already shown. Each response's "records" array is parsed and then either
 * replaces the list or is appended to it. Tapping a paper opens the detail screen chosen by type,
 * passing enterType 1 and the paper id.
 */
package com.live.live.test.frags;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.GET_SIMULATE_TEST_LIST_REQ;
import com.live.live.R;
import com.live.live.commom.entity.SimulateTestListEntity;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.test.SimulateTestDetailActivity;
import com.live.live.test.SimulateTestFillBlankActivity;
import com.live.live.test.common.SimulateTestListAdapter;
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

public class SimulateTestListFragment extends Fragment {
    /**
     * The type is sent as topicType and picks the screen on tap. Any value other than TYPE_CHOICE
     * opens the fill-blank screen.
     */
    public static final int TYPE_CHOICE = 0;
    public static final int TYPE_FILL_BLANK = 1;
    private View mRootView;
    private SmartRefreshLayout smart_rl;
    private RecyclerView recyclerView;
    private SimulateTestListAdapter mAdapter;
    private int mType;
    /**
     * Taken from the classifyId argument, defaulting to 0, and sent as classId.
     */
    private int mId = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_simulate_test_list, null);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments() must be non-null. mType is read before initUI because the adapter's
        // setType needs it.
        this.mType = getArguments().getInt("type", TYPE_CHOICE);
        this.mId = getArguments().getInt("classifyId", 0);
        initUI();
        initData();
    }

    private void initUI() {
        smart_rl = mRootView.findViewById(R.id.smart_rl);
        smart_rl.setRefreshHeader(new ClassicsHeader(getActivity()));
        smart_rl.setRefreshFooter(new ClassicsFooter(getActivity()));
        smart_rl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                int indexPage = 1;
                // Pages are 1-based with 10 per page, matching pageSize in getList. For example,
                // 20 rows gives 20 % 10 = 0, so page 20/10+1 = 3. With 25 rows, 25 % 10 = 5, so
                // page 25/10+2 = 4.
                if (mAdapter.getItemCount() % 10 > 0) {
                    indexPage = mAdapter.getItemCount() / 10 + 2;
                } else {
                    indexPage = mAdapter.getItemCount() / 10 + 1;
                }
                getList(indexPage, false);
                smart_rl.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getList(1, true);
                // Closes the header after 500 ms; setData also calls finishRefresh when the data
                // arrives.
                smart_rl.finishRefresh(500);
            }
        });
        recyclerView = mRootView.findViewById(R.id.recyclerView);
        mAdapter = new SimulateTestListAdapter(R.layout.item_simulate_test_list, new ArrayList<>());
        mAdapter.setType(mType);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mType == TYPE_CHOICE) {
                    Intent intent = new Intent(getActivity(), SimulateTestDetailActivity.class);
                    intent.putExtra("enterType",1);
                    intent.putExtra("paperId",mAdapter.getData().get(position).getId());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), SimulateTestFillBlankActivity.class);
                    intent.putExtra("enterType",1);
                    intent.putExtra("paperId",mAdapter.getData().get(position).getId());
                    startActivity(intent);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mAdapter);
    }


    private void initData() {
        getList(1, true);
    }

    /**
     * flag true replaces the list, as on first load and refresh, and false appends to it, as on
     * load-more.
     */
    private void getList(int indexPage, boolean flag) {
        GET_SIMULATE_TEST_LIST_REQ req = new GET_SIMULATE_TEST_LIST_REQ(NET_URL.GET_SIMULATE_TEST);
        req.indexPage = indexPage;
        req.pageSize = 10;
        req.classId = this.mId;
        req.topicType = this.mType;
        OkHttpClientImp.get(req)
                .map(new Function<IRespones, List<SimulateTestListEntity>>() {
                    @Override
                    public List<SimulateTestListEntity> apply(IRespones iRespones) throws Exception {
                        // The response's obj is a JSON string whose "records" array holds the
                        // papers. A parse exception here is passed to onError.
                        JSONObject jsonObject = JSONObject.parseObject(iRespones.getData().getObj());
                        List<SimulateTestListEntity> list = JSON.parseArray(jsonObject.getString("records"), SimulateTestListEntity.class);
                        return list;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<SimulateTestListEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<SimulateTestListEntity> list) {
                        setData(list, flag);
                    }

                    // Errors are reported to the user, who can pull to retry. Load-more was
                    // already finished in onLoadMore, and refresh is closed by its 500 ms timeout.
                    @Override
                    public void onError(Throwable e) {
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
     * On refresh, an empty result clears the adapter and hides the list, and a non-empty one
     * replaces the data and shows it. On load-more, an empty result marks that there is no more
     * data so the footer stops loading, and a non-empty one is appended. Emptiness is whatever
     * ToolUtils.isListNull reports.
     */
    private void setData(List<SimulateTestListEntity> list, boolean flag) {
        if (flag) {
            smart_rl.finishRefresh();
            if (ToolUtils.isListNull(list)) {
                mAdapter.setNewData(new ArrayList<>());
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
