/*
 * Shows a paged list of MoodEntity items from NET_URL.GET_LECTOR_MOVING for the signed-in user,
 * with pull-to-refresh, load-more, opening an item and toggling a like. viewInitialization sets up
 * the list and refresh layout and loads page 1 itself, so doBusiness does nothing. getMovingList
 * posts the page request and hands the parsed lists to setData, which replaces or appends them in
 * replayAdapter. addLike sends the like request and, on success, flips the tapped item's status
 * and count in place.
 */
package com.live.live.discover.moving_list;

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
import com.live.live.live.moving_info.MovingInfoActivity;
import com.live.live.live.player.replay.ReplayAdapter;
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

import java.util.List;

public class MovingListAct extends BaseActivity {
    private RecyclerView replay_rv;
    /**
     * The loaded items live here, and the page math, the click and like lookups and the like
     * redraw all read them.
     */
    private ReplayAdapter replayAdapter;
    private SmartRefreshLayout smart_rl;

    @Override
    public int setR_Layout() {
        return R.layout.act_moving_list;
    }

    @Override
    public void baseInitialization() {
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx("讲师动态");
        replay_rv = (RecyclerView) findViewById(R.id.replay_rv);
        replay_rv.setLayoutManager(new LinearLayoutManager(getMContext()));
        replayAdapter = new ReplayAdapter(getMContext());
        replay_rv.setAdapter(replayAdapter);
        smart_rl = (SmartRefreshLayout) findViewById(R.id.smart_rl);
        smart_rl.setRefreshHeader(new ClassicsHeader(getMContext()));
        smart_rl.setRefreshFooter(new ClassicsFooter(getMContext()));
        smart_rl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Uses the same 10-per-page rule: 30 items asks for page 30/10+1 = 4, 31 items for
                // 31/10+2 = 5, and an empty adapter for page 1.
                int num = replayAdapter.getItemCount() % 10 > 0 ? replayAdapter.getItemCount() / 10 + 2 : replayAdapter.getItemCount() / 10 + 1;
                getMovingList(String.valueOf(num), false);
                // Closes the footer after 500 ms without waiting for the response, and setData can
                // close it sooner.
                smart_rl.finishLoadMore(500);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getMovingList("1", true);
                smart_rl.finishRefresh(500);
            }
        });
        // The first page loads here, once the listener and adapter exist. The refresh flag is set
        // so that an empty result shows empty_view.
        getMovingList("1", true);
        // With nested scrolling off, the list does not dispatch its scrolling to a
        // nested-scrolling parent.
        replay_rv.setNestedScrollingEnabled(false);
        replayAdapter.setClick(new ReplayAdapter.OnRecylerItemClick() {
            @Override
            public void onClick(int position, String dataUrl) {
                // Opens MovingInfoActivity with the item at the tapped position, passed under the
                // extra key "entity".
                Intent i = new Intent(getMContext(), MovingInfoActivity.class);
                i.putExtra("entity", replayAdapter.getItem(position));
                startActivity(i);
            }

            @Override
            public void doLike(int position, String id, String memberId) {
                // The like is sent for the item id, and addLike takes the request's member id from
                // ToolUtils.getUserId().
                addLike(id, position, memberId);
            }

            @Override
            public void addTalk(int position, String content) {

            }
        });
    }

    /**
     * 拉取列表
     */
    public void getMovingList(String page, final boolean isRefresh) {
        // Posts a request for the given page at 10 items, with the current user's id. The page is
        // "1" for a refresh and the computed number for a load-more.
        GET_MOVING_LIST req = new GET_MOVING_LIST(NET_URL.GET_LECTOR_MOVING);
        req.pageIndex = page;
        req.pageSize = "10";
        req.memberId = ToolUtils.getUserId();
        OkHttpClientImp.post(req)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, List<MoodEntity>>() {
                    @Override
                    public List<MoodEntity> apply(IRespones respones) throws Exception {
                        // The data obj is parsed as a JSON object, and its records array becomes
                        // MoodEntity items on an io thread. The list returns to the main thread
                        // before setData updates the views. Any exception thrown while parsing
                        // reaches onError.
                        return JSON.parseArray(JSON.parseObject(respones.getData().getObj()).getString("records"), MoodEntity.class);
                    }
                })

                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<MoodEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<MoodEntity> result) {
                        // isRefresh is final so this callback can read the flag chosen when the
                        // request started.
                        setData(result, isRefresh);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure, the exception message goes to T.showLong and the list is
                        // left unchanged.
                        T.showLong(getMContext(), e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    // 点击赞
    public void addLike(String id, final int adapterPosition, String memberId) {
        final MoodEntity entity = replayAdapter.getItem(adapterPosition);
        // The like request carries the item id and the current user's id, and it is sent through
        // OkHttpClientImp.get.
        POST_MOVING_LIKE req = new POST_MOVING_LIKE(NET_URL.MOVING_ADD_LIKE);
        req.lectorMovingId = id;
        req.memberId = ToolUtils.getUserId();
        OkHttpClientImp.get(req)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, String>() {
                    @Override
                    public String apply(IRespones respones) throws Exception {
                        // The response body is not read. Any successful response maps to an empty
                        // string so onNext runs. A failure goes to onError and leaves the status
                        // and count untouched.
                        return "";
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String respones) {
                        // The item was captured at tap time. That same item is the one updated,
                        // whatever sits at its old position when the response arrives.
                        // Status "1" is treated as liked. A success flips it and moves the count
                        // string by one in the matching direction, for example "5" to "4" on
                        // unlike.
                        if ("1".equals(entity.getStatus())) {
                            entity.setStatus("0");
                            entity.setLikeNum(ToolUtils.cut(entity.getLikeNum(), "1"));
                        } else {
                            entity.setStatus("1");
                            entity.setLikeNum(ToolUtils.add(entity.getLikeNum(), "1"));
                        }
                        // notifyDataSetChanged redraws every row, including the one whose status
                        // and count just changed.
                        replayAdapter.notifyDataSetChanged();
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
     * A refresh replaces the list, or hides it and shows empty_view when ToolUtils.isListNull
     * reports it empty. A load-more appends, and an empty page switches the footer to
     * no-more-data.
     */
    public void setData(List<MoodEntity> list, boolean isRefresh) {
        if (isRefresh) {
            smart_rl.finishRefresh();
            if (ToolUtils.isListNull(list)) {
                findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                replay_rv.setVisibility(View.GONE);
            } else {
                findViewById(R.id.empty_view).setVisibility(View.GONE);
                replay_rv.setVisibility(View.VISIBLE);
                replayAdapter.setmList(list);
            }
        } else {
            if (ToolUtils.isListNull(list)) {
                smart_rl.finishLoadMoreWithNoMoreData();
            } else {
                smart_rl.finishLoadMore();
                replayAdapter.addmList(list);
            }
        }

    }

    @Override
    public void doBusiness() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls the adapter's videoStop with null once super.onDestroy() has run.
        replayAdapter.videoStop(null);
    }
}
