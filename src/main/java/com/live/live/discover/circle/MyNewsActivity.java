/*
 * Shows a paged list of posts from the my-moving endpoint, ten per page, with pull-to-refresh and
 * tap-to-load-more. getMovingList fetches a page and parses it on the io thread, then hands it to
 * setData, which replaces the rows on refresh and appends them on load-more. A like tap goes
 * through addLike, which flips the tapped entity's liked state and count once the server answers.
 * The refresh listener is attached in doBusiness, after viewInitialization has created the adapter
 * that the listener reads.
 */
package com.live.live.discover.circle;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.GET_MOVING_LIST;
import com.live.live.NET.REQ.POST_MOVING_LIKE;
import com.live.live.R;
import com.live.live.commom.BaseActivity;
import com.live.live.commom.entity.MoodEntity;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.T;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.commom.utils.WordUtil;
import com.live.live.discover.common.CircleAdapter;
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

public class MyNewsActivity extends BaseActivity {

    private SmartRefreshLayout smart_rl;
    private RecyclerView recyclerView;

    /**
     * Starts empty; rows come only from setData.
     */
    private CircleAdapter mAdapter;

    public static void forward(Context context) {
        Intent intent = new Intent(context, MyNewsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void baseInitialization() {

    }

    @Override
    public int setR_Layout() {
        return R.layout.activity_my_news;
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx(WordUtil.getString(getMContext(), R.string.my_news_title));
        smart_rl = findViewById(R.id.smart_rl);
        smart_rl.setRefreshHeader(new ClassicsHeader(this));
        smart_rl.setRefreshFooter(new ClassicsFooter(this));
        // Load-more runs only on an explicit pull-up.
        smart_rl.setEnableAutoLoadMore(false);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CircleAdapter(R.layout.item_circle, new ArrayList<>());
        mAdapter.setOnOperateItemClick(new CircleAdapter.OnOperateItemClick() {
            @Override
            public void doLike(int i, String ids, String status) {
                // Argument order differs from the callback: the id comes first, then the position.
                addLike(ids, i, status);
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void doBusiness() {
        // Attached before the first page request below, and only after the adapter exists.
        smart_rl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                int page;
                // The next page comes from the loaded rows at ten per page. With 30 rows it is
                // 30/10+1 = 4; with 35 rows it is 35/10+2 = 5; an empty list gives 1.
                if (mAdapter.getItemCount() % 10 > 0) {
                    page = mAdapter.getItemCount() / 10 + 2;
                } else {
                    page = mAdapter.getItemCount() / 10 + 1;
                }
                getMovingList(String.valueOf(page), false);
                // Closes the footer after 500 ms whatever the outcome; setData finishes it again
                // when data arrives.
                smart_rl.finishLoadMore(500);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                getMovingList("1", true);
                smart_rl.finishRefresh(500);
            }
        });
        getMovingList("1", true);
    }

    /**
     * 获取动态列表
     */
    public void getMovingList(String pageIndex, boolean isRefresh) {
        // Page index and size are sent as strings. The records array inside the obj JSON string
        // becomes MoodEntity rows, and malformed JSON ends in onError with a toast.
        GET_MOVING_LIST req = new GET_MOVING_LIST(NET_URL.GET_MY_MOVING);
        req.pageIndex = pageIndex;
        req.pageSize = "10";
        // Parsing runs on the io thread and results return to the main thread, since setData
        // touches views.
        OkHttpClientImp.get(req).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {

            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).map(new Function<IRespones, List<MoodEntity>>() {
            @Override
            public List<MoodEntity> apply(IRespones s) throws Exception {
                return JSON.parseArray(JSON.parseObject(s.getData().getObj()).getString("records"), MoodEntity.class);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<MoodEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<MoodEntity> s) {
                setData(s, isRefresh);
            }

            @Override
            public void onError(Throwable e) {
                T.showLong(getMContext(), e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 设置动态列表信息
     */
    public void setData(List<MoodEntity> list, boolean isRefresh) {
        // An empty refresh hides the list but keeps the old rows in the adapter; a non-empty one
        // replaces them.
        if (isRefresh) {
            smart_rl.finishRefresh();
            if (ToolUtils.isListNull(list)) {
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                mAdapter.setNewData(list);
            }
        } else {
            // An empty load-more page marks the footer as having no more data; otherwise the rows
            // are appended.
            if (ToolUtils.isListNull(list)) {
                smart_rl.finishLoadMoreWithNoMoreData();
            } else {
                smart_rl.finishLoadMore();
                mAdapter.addData(list);
            }
        }
    }

    /**
     * 添加点赞
     */
    public void addLike(String ids, int i, String status) {
        // Captures the entity object itself, so the later update can find it again even if rows
        // have shifted.
        final MoodEntity moodEntity = mAdapter.getItem(i);
        POST_MOVING_LIKE req = new POST_MOVING_LIKE(NET_URL.MOVING_ADD_LIKE);
        req.lectorMovingId = ids;
        req.memberId = ToolUtils.getUserId();
        // The request carries the post id and the current user id. The response body is replaced
        // by an empty string, so only success matters.
        OkHttpClientImp.get(req).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {

            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).map(new Function<IRespones, String>() {
            @Override
            public String apply(IRespones s) throws Exception {
                return "";
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String s) {
                // If the entity is no longer in the adapter, for example after a refresh replaced
                // the rows, nothing is updated.
                int pos = mAdapter.getData().indexOf(moodEntity);
                if (pos < 0) return;
                // The toggle reads the entity's own status. "1" becomes "0" and the count goes
                // through ToolUtils.cut with "1". Any other value becomes "1" and the count goes
                // through ToolUtils.add with "1". Counts stay strings throughout.
                if ("1".equals(moodEntity.getStatus())) {
                    moodEntity.setStatus("0");
                    moodEntity.setLikeNum(ToolUtils.cut(moodEntity.getLikeNum(), "1"));
                } else {
                    moodEntity.setStatus("1");
                    moodEntity.setLikeNum(ToolUtils.add(moodEntity.getLikeNum(), "1"));
                }
                // A non-null payload lets RecyclerView rebind only this row through its
                // payload-aware bind path.
                mAdapter.notifyItemChanged(pos, "payload");
            }

            @Override
            public void onError(Throwable e) {
                T.showLong(getMContext(), e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
