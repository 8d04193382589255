/*
 * Shows a paged feed of items fetched ten per page, with pull-to-refresh, manual load-more, like
 * toggling and a publish button. onActivityCreated registers with EventBus, builds the views in
 * initUI, then initData attaches the refresh listener and loads page 1. Each request goes through
 * getMovingList, whose parsed result reaches setData on the main thread, either replacing or
 * appending adapter data. Like toggles change the row in place, while comment or like events
 * posted elsewhere reload page 1. Each subscription is held in one CompositeDisposable, which is
 * cleared when the view is destroyed.
 */
package com.live.live.discover.view;

import android.content.Intent;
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
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.GET_MOVING_LIST;
import com.live.live.NET.REQ.POST_MOVING_LIKE;
import com.live.live.R;
import com.live.live.commom.entity.MoodEntity;
import com.live.live.commom.entity.UserInfoEntiy;
import com.live.live.commom.event.NewsCommentEvent;
import com.live.live.commom.event.OperateLikeEvent;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.T;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.discover.common.CircleAdapter;
import com.live.live.discover.post_news.PostNewsActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 圈子
 */

public class CircleNewsFragment extends Fragment {

    private View mRootView;
    private SmartRefreshLayout smart_rl;
    private RecyclerView recyclerView;
    private CircleAdapter mAdapter;
    private ImageView iv_publish;

    /**
     * Read once by initUI to choose the publish button's visibility, and again on each publish
     * click; a null value hides the button.
     */
    private UserInfoEntiy entity;

    /**
     * Shared by both request kinds so that onDestroyView can cancel every pending reply before it
     * touches destroyed views.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * Call before onActivityCreated: later calls do not change the button's visibility, though the
     * click handler still sees the new value.
     */
    public void setEntity(UserInfoEntiy entity) {
        this.entity = entity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_discover_news, null);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Guarded because onActivityCreated can run again when the view is recreated, and EventBus
        // throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initUI();
        initData();

    }

    private void initUI() {
        smart_rl = (SmartRefreshLayout) mRootView.findViewById(R.id.smart_rl);
        smart_rl.setRefreshHeader(new ClassicsHeader(getActivity()));
        smart_rl.setRefreshFooter(new ClassicsFooter(getActivity()));
        // With auto load-more off, the next page loads only when the user drags the footer.
        smart_rl.setEnableAutoLoadMore(false);

        recyclerView = (RecyclerView) mRootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new CircleAdapter(R.layout.item_circle, new ArrayList<MoodEntity>());
        mAdapter.setOnOperateItemClick(new CircleAdapter.OnOperateItemClick() {
            @Override
            public void doLike(int pos, String lectorMovingId, String isLiked) {
                addLike(lectorMovingId, pos, isLiked);
            }
        });
        recyclerView.setAdapter(mAdapter);

        iv_publish = (ImageView) mRootView.findViewById(R.id.iv_publish);
        iv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a profile there is no id to send, so the click does nothing.
                if (entity == null) return;
                Intent intent = new Intent(getActivity(), PostNewsActivity.class);
                intent.putExtra("id", entity.getLectorId());
                startActivity(intent);
            }
        });
        // The button shows only when the audit result is exactly the string "1"; a null entity, an
        // empty value or any other value hides it.
        if (entity == null) {
            iv_publish.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(entity.getLectorAuditResult())
                && entity.getLectorAuditResult().equals("1")) {
            iv_publish.setVisibility(View.VISIBLE);
        } else {
            iv_publish.setVisibility(View.GONE);
        }
    }

    private void initData() {
        smart_rl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Turns the current row count into the next page number at ten rows per page: 20
                // rows gives 20 / 10 + 1 = 3, and 0 rows gives page 1.
                int size = mAdapter.getItemCount() % 10 > 0 ? mAdapter.getItemCount() / 10 + 2
                        : mAdapter.getItemCount() / 10 + 1;
                getMovingList(String.valueOf(size), false);
                // The delayed finish closes the footer after 500 ms even when the request fails,
                // because onError never finishes it.
                smart_rl.finishLoadMore(500);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getMovingList("1", true);
                smart_rl.finishRefresh(500);
            }
        });
        getMovingList("1", true);
    }

    /**
     * The page size of "10" must match the divisor in onLoadMore, or the computed page numbers
     * skip or repeat rows.
     */
    public void getMovingList(String pageIndex, final boolean isRefresh) {
        GET_MOVING_LIST post = new GET_MOVING_LIST(NET_URL.GET_LECTOR_MOVING);
        post.pageIndex = pageIndex;
        post.pageSize = "10";
        post.memberId = ToolUtils.getUserId();
        OkHttpClientImp.post(post)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io())
                .map(new Function<IRespones, List<MoodEntity>>() {
                    @Override
                    public List<MoodEntity> apply(IRespones respones) throws Exception {
                        // Expects the response's obj field to hold a JSON object string whose
                        // "records" key is an array of items.
                        JSONObject obj = JSON.parseObject(respones.getData().getObj());
                        return JSON.parseArray(obj.getString("records"), MoodEntity.class);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<MoodEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(List<MoodEntity> mr) {
                        setData(mr, isRefresh);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only shows a toast; the list keeps whatever data it already had.
                        T.showLong(CircleNewsFragment.this.getActivity(), e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * On refresh, an empty result hides the list but leaves the old rows in the adapter. On
     * load-more, an empty result marks the footer as having no more data, and a non-empty result
     * is appended.
     */
    public void setData(List<MoodEntity> mr, boolean isRefresh) {
        if (isRefresh) {
            smart_rl.finishRefresh();
            if (ToolUtils.isListNull(mr)) {
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                mAdapter.setNewData(mr);
            }
        } else {
            if (ToolUtils.isListNull(mr)) {
                smart_rl.finishLoadMoreWithNoMoreData();
            } else {
                smart_rl.finishLoadMore();
                mAdapter.addData(mr);
            }
        }
    }

    /**
     * The response body is ignored. On success the row at pos is toggled locally rather than
     * reloaded; if pos no longer holds the same item when the reply arrives, nothing is changed.
     */
    public void addLike(String lectorMovingId, final int pos, final String status) {
        // Captured now so that onNext can check by identity that the row still holds the same
        // object.
        final MoodEntity item = mAdapter.getItem(pos);
        POST_MOVING_LIKE post = new POST_MOVING_LIKE(NET_URL.MOVING_ADD_LIKE);
        post.lectorMovingId = lectorMovingId;
        post.memberId = ToolUtils.getUserId();
        OkHttpClientImp.get(post)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io())
                .map(new Function<IRespones, String>() {
                    @Override
                    public String apply(IRespones respones) throws Exception {
                        return "";
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(String json) {
                        MoodEntity entity = mAdapter.getItem(pos);
                        if (entity == null || entity != item) return;
                        // Flips the state stored on the entity, not the isLiked value the adapter
                        // passed in: "1" becomes "0" and likeNum goes through ToolUtils.cut with
                        // "1"; any other status becomes "1" and goes through ToolUtils.add.
                        if ("1".equals(entity.getStatus())) {
                            entity.setStatus("0");
                            entity.setLikeNum(ToolUtils.cut(entity.getLikeNum(), "1"));
                        } else {
                            entity.setStatus("1");
                            entity.setLikeNum(ToolUtils.add(entity.getLikeNum(), "1"));
                        }
                        // A non-null payload reaches the adapter's payload bind, so an adapter
                        // that handles it can redraw only the changed parts of the row.
                        mAdapter.notifyItemChanged(pos, "payload");
                    }

                    @Override
                    public void onError(Throwable e) {
                        T.showLong(CircleNewsFragment.this.getActivity(), e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * EventBus picks the handler by parameter type, so these two methods with the same name each
     * receive a different event, and both reload page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOperateLikeEvent(NewsCommentEvent event) {
        if (event != null) {
            getMovingList("1", true);
            return;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOperateLikeEvent(OperateLikeEvent event) {
        if (event != null) {
            getMovingList("1", true);
            return;
        }
    }

    @Override
    public void onDestroyView() {
        // clear, unlike dispose, leaves the container usable, so subscriptions made after the view
        // is recreated are not disposed at once.
        mDisposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDisposables.clear();
        // Matches the register in onActivityCreated, so the fragment stays subscribed until it is
        // destroyed, not only until its view is.
        EventBus.getDefault().unregister(this);
    }
}
