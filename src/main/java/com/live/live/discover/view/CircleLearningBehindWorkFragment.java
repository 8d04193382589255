/*
 * Lists circle courses for the classify entity taken from the fragment arguments, ten per page.
 * Pull-to-refresh and explicit load-more both go through getList and then setRecord. Tapping a row
 * opens the course detail screen, and an add button shown only to lecturers opens the add-course
 * screen for the same classify id. An OperateCircleCourseEvent from the EventBus triggers an
 * automatic refresh that reloads page 1 through the refresh listener. onDestroy undoes the
 * EventBus registration made in onActivityCreated.
 */
package com.live.live.discover.view;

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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.GET_CIRCLE_COURSE_LIST_REQ;
import com.live.live.R;
import com.live.live.commom.entity.CircleClassifyEntity;
import com.live.live.commom.entity.CircleCourseEntity;
import com.live.live.commom.event.OperateCircleCourseEvent;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.T;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.discover.circle.AddCircleCourseActivity;
import com.live.live.discover.circle.CircleCourseDetailActivity;
import com.live.live.discover.common.CircleHomeworkAdapter;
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

public class CircleLearningBehindWorkFragment extends Fragment {
    private View mRootView;

    private SmartRefreshLayout smart_rl;
    private RecyclerView recyclerView;
    private CircleHomeworkAdapter mAdapter;
    /**
     * Source of forumClassId for list requests and of the id passed when adding a course.
     */
    private CircleClassifyEntity mClassifyEntity;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_discover_learning_behind_work, null);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Guarded so that repeated onActivityCreated calls do not register the same instance
        // twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        mClassifyEntity = (CircleClassifyEntity) getArguments().getSerializable("classify");
        initUI();
        initData();
    }

    private void initUI() {
        smart_rl = (SmartRefreshLayout) mRootView.findViewById(R.id.smart_rl);
        smart_rl.setRefreshHeader(new ClassicsHeader(getActivity()));
        smart_rl.setRefreshFooter(new ClassicsFooter(getActivity()));
        smart_rl.setEnableAutoLoadMore(false);
        smart_rl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Next page number from the current row count at ten per page. For example, 10
                // rows give 10 / 10 + 1 = 2, and 25 rows give 25 % 10 = 5 > 0, so 25 / 10 + 2 = 4.
                int pageIndx = mAdapter.getItemCount() % 10 > 0 ? mAdapter.getItemCount() / 10 + 2 : mAdapter.getItemCount() / 10 + 1;
                getList(pageIndx, false);
                // The footer is closed after 500 ms even if the request is still pending.
                smart_rl.finishLoadMore(500);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                getList(1, true);
                smart_rl.finishRefresh(500);
            }
        });

        recyclerView = (RecyclerView) mRootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mAdapter = new CircleHomeworkAdapter(R.layout.item_circle_homework, new ArrayList<CircleCourseEntity>());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked course entity itself is handed to the detail screen.
                CircleCourseDetailActivity.forward(getActivity(),mAdapter.getItem(position));
            }
        });
        recyclerView.setAdapter(mAdapter);

        // Only lecturers may add courses
        if (!TextUtils.isEmpty(ToolUtils.getIsLector())) {
            // Any value other than "1" hides the add button.
            if ("1".equals(ToolUtils.getIsLector()))
                mRootView.findViewById(R.id.tv_add).setVisibility(View.VISIBLE);
            else
                mRootView.findViewById(R.id.tv_add).setVisibility(View.GONE);
        } else {
            mRootView.findViewById(R.id.tv_add).setVisibility(View.GONE);
        }

        mRootView.findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the add-course screen with this list's classify id.
                AddCircleCourseActivity.forward(getActivity(), 0,mClassifyEntity.getId());
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        getList(1,true);
    }

    /**
     * Unlike the post list, this request carries no theme or member id, and forumClassId is set
     * only when a classify entity is present.
     */
    public void getList(final int pageIndex, final boolean isRefresh) {
        GET_CIRCLE_COURSE_LIST_REQ req = new GET_CIRCLE_COURSE_LIST_REQ(NET_URL.GET_CIRCLE_COURSE_LIST);
        req.pageIndex = pageIndex;
        req.pageSize = 10;
        if (mClassifyEntity != null) {
            req.forumClassId = mClassifyEntity.getId();
        }

        OkHttpClientImp.get(req)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, List<CircleCourseEntity>>() {
                    @Override
                    public List<CircleCourseEntity> apply(IRespones iRespones) throws Exception {
                        JSONObject jo_body = JSONObject.parseObject(iRespones.getData().getObj());
                        // Runs on an io thread: the response's obj string is parsed and its
                        // "records" array becomes CircleCourseEntity items. A parse error reaches
                        // onError and is shown as a toast.
                        return JSON.parseArray(jo_body.getString("records"), CircleCourseEntity.class);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CircleCourseEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<CircleCourseEntity> courseEntities) {
                        setRecord(courseEntities, isRefresh);
                    }

                    @Override
                    public void onError(Throwable e) {
                        T.showLong(getActivity(), e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Runs on the main thread with one parsed page.
     */
    public void setRecord(List<CircleCourseEntity> models, boolean isRefresh) {
        if (isRefresh) {
            smart_rl.finishRefresh();
            // On a refresh with no records the list is hidden and the adapter's old rows are cleared.
            if (ToolUtils.isListNull(models)) {
                recyclerView.setVisibility(View.GONE);
                mAdapter.setNewData(new ArrayList<CircleCourseEntity>());
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                mAdapter.setNewData(models);
            }
        } else {
            // An empty load-more page switches the footer to its no-more-data state instead of
            // appending.
            if (ToolUtils.isListNull(models)) {
                smart_rl.finishLoadMoreWithNoMoreData();
            } else {
                smart_rl.finishLoadMore();
                // Appended rows raise the row count that the next load-more page is computed from.
                mAdapter.addData(models);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOperateCircleCourseEvent(OperateCircleCourseEvent event) {
        if (event != null) {
            // autoRefresh shows the header and fires onRefresh, which reloads page 1 and replaces
            // the list.
            smart_rl.autoRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering keeps events from reaching a destroyed fragment whose views are gone.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
