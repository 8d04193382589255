/*
 * Loads the collected questions of one type from the server and lists them, opening a detail
 * screen for the tapped row. The "type" argument sets mType, which drives both the request's
 * topicType and which detail activity a tap opens. onActivityCreated finds the RecyclerView,
 * attaches an empty adapter and starts the request. The parsed list replaces the adapter data on
 * the main thread, and the subscription is kept so onDestroyView can dispose it.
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.BASE_REQ;
import com.live.live.R;
import com.live.live.commom.entity.TestCollectEntity;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.test.FillBlankCollectDetailActivity;
import com.live.live.test.TestCollectDetailActivity;
import com.live.live.test.common.TestCollectAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class TestCollectFragment extends Fragment {

    /**
     * Argument and topicType value for choice questions, and the default when the arguments carry
     * no "type".
     */
    public static final int TYPE_CHOICE = 0;

    /**
     * Fill-blank value; the click handler sends every type other than TYPE_CHOICE to the
     * fill-blank detail screen, so only 0 and non-0 are told apart there.
     */
    public static final int TYPE_FILL_BLANK = 1;

    private View mRootView;

    private RecyclerView recyclerView;

    private int mType;

    private TestCollectAdapter mAdapter;

    /**
     * Set in onSubscribe so onDestroyView can stop a pending request.
     */
    private Disposable mDisposable;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_test_collect, null);
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        // Disposing keeps onNext from calling setNewData on an adapter whose RecyclerView is
        // already gone; the field is cleared until the next request sets it again.
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read before initUI and initData because the request body and the click routing both use
        // mType.
        mType = getArguments().getInt("type", TYPE_CHOICE);
        initUI();
        initData();
    }

    private void initUI() {
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.recyclerView);
    }

    private void initData() {
        // Starts with an empty list so the RecyclerView has an adapter before the reply arrives.
        mAdapter = new TestCollectAdapter(R.layout.item_test_collect, new ArrayList<TestCollectEntity>());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mType == TYPE_CHOICE) {
                    Intent intent = new Intent(getActivity(), TestCollectDetailActivity.class);
                    // The position indexes the adapter's current data, which is the server list
                    // once setNewData has run.
                    intent.putExtra("subjectId", mAdapter.getData().get(position).getSubjectId());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), FillBlankCollectDetailActivity.class);
                    intent.putExtra("subjectId", mAdapter.getData().get(position).getSubjectId());
                    startActivity(intent);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mAdapter);
        getList();
    }

    private void getList() {
        BASE_REQ base_req = new BASE_REQ(NET_URL.GET_TOPIC_COLLECT);
        // The type doubles as the server filter, so a choice page only receives choice items.
        base_req.getReqBody().put("topicType", mType);
        OkHttpClientImp.get(base_req)
                .map(new Function<IRespones, List<TestCollectEntity>>() {
                    @Override
                    public List<TestCollectEntity> apply(IRespones iRespones) throws Exception {
                        // Turns the response's obj JSON text into entities; an exception thrown
                        // here is delivered to onError instead of onNext.
                        return JSON.parseArray(iRespones.getData().getObj(), TestCollectEntity.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<TestCollectEntity>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mDisposable = disposable;
                    }

                    @Override
                    public void onNext(List<TestCollectEntity> list) {
                        mAdapter.setNewData(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The fragment may already be detached when the error arrives, and a null
                        // context cannot show a toast.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
