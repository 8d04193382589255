/*
 * Shows one category of live broadcasts, chosen by the type passed to the constructor, as a
 * two-column grid with pull-to-refresh and paged load-more. Setup is deferred: onActivityCreated
 * posts a message that runs initUI 200 ms later. initUI builds the refresh layout and adapter and
 * starts an automatic refresh. The refresh and load-more listeners call getLiveData, which posts
 * the request, parses the reply on an io thread and passes it to setData on the main thread.
 * onDestroyView drops the pending message and disposes the latest request.
 */
package com.live.live.live.base;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.GET_LIVE_LIST_REQ;
import com.live.live.R;
import com.live.live.commom.entity.LiveListEntity;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.live.base.adapter.LiveAdapter;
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

/**
 * The lint check is suppressed because the only constructor takes the category type as an
 * argument.
 */
@SuppressLint("ValidFragment")
public class LiveColumFragment extends Fragment {
    private View mRootView;
    private LiveAdapter adapter;
    private SmartRefreshLayout smart_rl;
    private RecyclerView content_rv;
    private String type;
    /**
     * Holds the subscription of the most recent request only; each getLiveData call overwrites it.
     */
    private Disposable listDisposable;

    /**
     * Every message, whatever its what value, runs initUI on the thread that created the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            initUI();
        }
    };

    public LiveColumFragment(String type) {
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_live_standar, null);

        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // the UI is set up after a short delay
        handler.sendEmptyMessageDelayed(1, 200);
    }

    @Override
    public void onDestroyView() {
        // Without this, leaving within the 200 ms window would still run initUI after the view is
        // destroyed.
        handler.removeMessages(1);
        if (listDisposable != null) {
            listDisposable.dispose();
        }
        super.onDestroyView();
    }

    /**
     * All view fields and the adapter are assigned only here, so they stay null until the delayed
     * message has run.
     */
    private void initUI() {
        content_rv = mRootView.findViewById(R.id.content_rv);
        smart_rl = mRootView.findViewById(R.id.smart_rl);
        smart_rl.setRefreshHeader(new ClassicsHeader(getContext()));
        smart_rl.setRefreshFooter(new ClassicsFooter(getContext()));
        smart_rl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // next page number derived from the number of loaded items (page size 10)
                int page = adapter.getItemCount() % 10 > 0 ? adapter.getItemCount() / 10 + 2 : adapter.getItemCount() / 10 + 1;
                // With 10 items loaded the next page is 10 / 10 + 1 = 2; with 13 items it is 13 /
                // 10 + 2 = 3, sent as the string "3".
                getLiveData(String.valueOf(page), false);
                smart_rl.finishLoadMore(500);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getLiveData("1", true);
                smart_rl.finishRefresh(500);
            }
        });
        adapter = new LiveAdapter(getContext());

        // autoRefresh fires onRefresh, so this makes the first request, for page "1". The adapter
        // is already assigned by this point, which onLoadMore needs.
        smart_rl.autoRefresh();
        content_rv.setAdapter(adapter);
        content_rv.setLayoutManager(new GridLayoutManager(getContext(), 2));

    }

    // 自动刷新
    public void AutoRefresh() {
        // smart_rl is null until initUI runs, so calls made during the first 200 ms are ignored
        // rather than queued.
        if(smart_rl != null) {
            smart_rl.autoRefresh();
        }
    }

    public void getLiveData(String pageIndex, final boolean is_refresh) {
        GET_LIVE_LIST_REQ req = new GET_LIVE_LIST_REQ(NET_URL.GET_LIVE_LIST);
        req.type = type;
        req.pageIndex = pageIndex;
        // The page size string must stay in step with the 10 used in onLoadMore.
        req.pageSize = "10";
        req.position = "1";

        OkHttpClientImp.post(req)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, LiveListEntity>() {
                    @Override
                    public LiveListEntity apply(IRespones respones) throws Exception {
                        return JSON.parseObject(respones.getData().getObj(), LiveListEntity.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LiveListEntity>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Stored so onDestroyView can stop delivery to setData once the views are
                        // gone.
                        listDisposable = disposable;
                    }

                    @Override
                    public void onNext(LiveListEntity entity) {
                        setData(entity, is_refresh);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    // 设置数据
    public void setData(LiveListEntity entity, boolean isRefresh) {
        if(isRefresh) {
            smart_rl.finishRefresh();
            // An empty first page swaps the grid for empty_view; a non-empty one brings the grid
            // back and replaces the adapter list.
            if (ToolUtils.isListNull(entity.getRecords())) {
                content_rv.setVisibility(View.GONE);
                mRootView.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
            }else {
                content_rv.setVisibility(View.VISIBLE);
                mRootView.findViewById(R.id.empty_view).setVisibility(View.GONE);
                adapter.setList(entity.getRecords());
            }
        }else {
            if (ToolUtils.isListNull(entity.getRecords())) {
                smart_rl.finishLoadMoreWithNoMoreData();
            }else {
                smart_rl.finishLoadMore();
                adapter.addList(entity.getRecords());
            }
        }
    }

    /**
     * Gives each item a left gap of space pixels, except items at even layout positions, which are
     * the left column in a two-span grid of one-span items. Position 0 gets 0 and position 1 gets
     * space.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration{
        private int space;
        public SpaceItemDecoration(int space){
            this.space=space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left=space;
            if(parent.getChildLayoutPosition(view)%2==0){
                outRect.left=0;
            }
        }
    }
}
