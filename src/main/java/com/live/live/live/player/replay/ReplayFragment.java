/*
 * Shows a lecturer's profile header and a two-tab list of posts and replay records, fetched from
 * the server page by page. The lecturer id arrives through setLectorId. If it comes before the
 * views exist it is only stored and used in onActivityCreated; if it comes after, the posts tab is
 * reset and reloaded. Both tabs share one RecyclerView: a fresh page-1 load attaches the matching
 * adapter, and load-more appends to the adapter of the selected tab. Each request parses on the io
 * scheduler, updates views on the main thread, and keeps its subscription in one
 * CompositeDisposable that is cleared when the view is destroyed.
 */
package com.live.live.live.player.replay;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.GET_LECTOR_INFO_REQ;
import com.live.live.NET.REQ.GET_MOVING_LIST;
import com.live.live.NET.REQ.POST_MOVING_LIKE;
import com.live.live.R;
import com.live.live.commom.entity.LectorEntity;
import com.live.live.commom.entity.MoodEntity;
import com.live.live.commom.entity.VideoRecordEntity;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.T;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.live.moving_info.MovingInfoActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ReplayFragment extends Fragment {

    /**
     * Both adapters are created once in onActivityCreated. Only one is attached to replay_rv at a
     * time, and setData or setRecord swaps it in on a fresh load.
     */
    private ReplayAdapter replayAdapter;
    private RecordAdapter recordAdapter;

    private RecyclerView replay_rv;
    private SmartRefreshLayout smart_rl;

    // 主播id
    private String lector_id;
    private ImageView user_avatar_iv;
    private TextView name_tv, time_tv, content_tv, notice_tv;
    /**
     * The tab buttons' selected state is the only record of which tab is active. The click guards
     * and the load-more listener both read it.
     */
    private View dt_tv, replay_tv;

    private View mRootView;

    /**
     * Collects every request subscription so that onDestroyView can dispose them all at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its root layout params are not applied. The
        // view is kept for the lookups in onActivityCreated, which runs after this.
        mRootView = inflater.inflate(R.layout.fragment_replay, null);
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        // Disposing the pending requests here stops a late response from calling setData,
        // setRecord or setLectorData on views that are being torn down.
        disposables.clear();
        super.onDestroyView();
    }

    /**
     * Before onActivityCreated, dt_tv is null, so the id is only stored. onActivityCreated then
     * loads the posts and the lecturer info for it.
     */
    public void setLectorId(String lectorId) {
        lector_id = lectorId;
        if (dt_tv != null) {
            // The posts click handler returns early when its tab is already selected. Clearing the
            // selection first makes the forced click reload page 1 for the new id.
            dt_tv.setSelected(false);
            dt_tv.performClick();
            getLectorInfo();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        replay_rv = mRootView.findViewById(R.id.replay_rv);
        replay_rv.setLayoutManager(new LinearLayoutManager(getContext()));
        replayAdapter = new ReplayAdapter(getActivity());
        recordAdapter = new RecordAdapter(getContext());
        replay_rv.setAdapter(replayAdapter);
        // The list sits inside the refresh layout, which handles load-more, so nested scrolling is
        // turned off here.
        replay_rv.setNestedScrollingEnabled(false);
        smart_rl = mRootView.findViewById(R.id.smart_rl);
        name_tv = mRootView.findViewById(R.id.name_tv);
        time_tv = mRootView.findViewById(R.id.time_tv);
        content_tv = mRootView.findViewById(R.id.content_tv);
        notice_tv = mRootView.findViewById(R.id.notice_tv);
        user_avatar_iv = mRootView.findViewById(R.id.user_avatar_iv);

        // Pull-to-refresh is off. Page-1 reloads come only from tab taps and setLectorId, and this
        // listener only adds further pages.
        smart_rl.setEnableRefresh(false);
        smart_rl.setEnableLoadMore(true);
        smart_rl.setRefreshFooter(new ClassicsFooter(getContext()));
        smart_rl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // 请求一次，然后更新适配器
                boolean isRecord = replay_tv.isSelected();
                int count = isRecord ? recordAdapter.getItemCount() : replayAdapter.getItemCount();
                int pageIndex = count % 10 > 0 ? count / 10 + 2 : count / 10 + 1;
                // The page is derived from how many items the selected tab's adapter holds, with 10
                // per page to match pageSize. 0 items gives page 1, 20 items gives page 3, and 15
                // items gives 1 + 2 = 3.
                if (isRecord) {
                    getRePlayList(String.valueOf(pageIndex), false);
                } else {
                    getMovingList(String.valueOf(pageIndex), false);
                }
                // This closes the footer 500 ms later whether or not the request has returned.
                // setData or setRecord finish it again when the response arrives.
                smart_rl.finishLoadMore(500);
            }
        });

        dt_tv = mRootView.findViewById(R.id.dt_tv);
        replay_tv = mRootView.findViewById(R.id.replay_tv);
        dt_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-tapping the active tab does nothing, and neither tab loads before a lecturer
                // id is known.
                if (dt_tv.isSelected() || lector_id == null) return;
                getMovingList("1", true);
                // The tab is marked selected straight away, before the response arrives, so a
                // quick load-more pages the newly selected tab.
                dt_tv.setSelected(true);
                replay_tv.setSelected(false);
            }
        });

        replay_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (replay_tv.isSelected() || lector_id == null) return;
                getRePlayList("1", true);
                replay_tv.setSelected(true);
                dt_tv.setSelected(false);
            }
        });
        // Both listeners are set by now, so this click runs the posts handler. With no id yet it
        // returns early and leaves the tab unselected, which lets a later setLectorId select it.
        dt_tv.performClick();
        if (lector_id != null)
            getLectorInfo();

        // A tap on an item opens the detail screen with that post's entity. A like tap sends the
        // like request, and the talk callback does nothing.
        replayAdapter.setClick(new ReplayAdapter.OnRecylerItemClick() {
            @Override
            public void onClick(int position, String name) {
                Intent intent = new Intent(getContext(), MovingInfoActivity.class);
                intent.putExtra("entity", replayAdapter.getItem(position));
                startActivity(intent);
            }

            @Override
            public void doLike(int position, String lectorMovingId, String status) {
                addLike(lectorMovingId, position, status);
            }

            @Override
            public void addTalk(int position, String lectorMovingId) {
            }
        });
    }

    /**
     * Sends the like request for one post. On success it flips that post's liked state locally and
     * redraws the list, without refetching.
     */
    public void addLike(final String lectorMovingId, final int position, String status) {
        final MoodEntity entity = replayAdapter.getItem(position);
        final POST_MOVING_LIKE req = new POST_MOVING_LIKE(NET_URL.MOVING_ADD_LIKE);
        req.lectorMovingId = lectorMovingId;
        req.memberId = ToolUtils.getUserId();
        OkHttpClientImp.get(req).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io())
                .map(new Function<IRespones, String>() {
                    @Override
                    public String apply(IRespones resp) throws Exception {
                        return "";
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(String s) {
                // The item was captured at tap time. That same item is the one updated, whatever
                // sits at its old position when the response arrives.
                // Status "1" means liked. Tapping flips it between "1" and "0" and moves likeNum
                // by one in the same direction.
                if ("1".equals(entity.getStatus())) {
                    entity.setStatus("0");
                    entity.setLikeNum(ToolUtils.cut(entity.getLikeNum(), "1"));
                } else {
                    entity.setStatus("1");
                    entity.setLikeNum(ToolUtils.add(entity.getLikeNum(), "1"));
                }
                replayAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                // Any network or mapping failure only shows a toast, and the item's state is left
                // as it was.
                T.showLong(getContext(), e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    // 获取主播信息
    public void getLectorInfo() {
        // The lecturer id goes in the URL query string as it stands, so the request carries no
        // body fields.
        final GET_LECTOR_INFO_REQ req = new GET_LECTOR_INFO_REQ(NET_URL.LECTOR_INFO + "?lectorId=" + lector_id);
        OkHttpClientImp.post(req).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io())
                .map(new Function<IRespones, LectorEntity>() {
                    @Override
                    public LectorEntity apply(IRespones resp) throws Exception {
                        // The response data object holds the lecturer as JSON, which is mapped
                        // straight to LectorEntity on the io thread.
                        return JSON.parseObject(resp.getData().getObj(), LectorEntity.class);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<LectorEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(LectorEntity s) {
                setLectorData(s);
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

    /**
     * Fills the header. liveTimeLength must be an integer count of minutes, or parseInt throws
     * NumberFormatException.
     */
    private void setLectorData(LectorEntity entity) {
        name_tv.setText(entity.getCardName());
        int minute = Integer.parseInt(entity.getLiveTimeLength());
        String timeStr = "";
        // Above 60 minutes the time is split into hours and minutes. For example, 135 gives 2 and
        // 15, which reads "2小时15分钟", and 45 takes the else branch and reads "45分钟".
        if (minute > 60) {
            int h = minute / 60;
            int m = minute % 60;
            timeStr = h + "小时" + m + "分钟";
        } else {
            timeStr = minute % 60 + "分钟";
        }
        time_tv.setText(String.format("开播时长：%s", timeStr));

        // An empty or null content still shows the label, with nothing after it, so the old text
        // is not left behind. The notice below works the same way.
        if (!TextUtils.isEmpty(entity.getContent())) {
            content_tv.setText(String.format("主讲内容：%s", entity.getContent()));
        } else {
            content_tv.setText(String.format("主讲内容："));
        }

        if (!TextUtils.isEmpty(entity.getNotice())) {
            notice_tv.setText(String.format("公告：%s", entity.getNotice()));
        } else {
            notice_tv.setText(String.format("公告："));
        }
    }

    // 获取说说列表
    public void getMovingList(String pageIndex, final boolean isFresh) {
        final GET_MOVING_LIST req = new GET_MOVING_LIST(NET_URL.GET_LECTOR_MOVING);
        req.lectorId = lector_id;
        req.pageIndex = pageIndex;
        // Ten per page is the figure the load-more listener divides item counts by, so the two
        // must change together.
        req.pageSize = "10";
        OkHttpClientImp.post(req).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io())
                .map(new Function<IRespones, List<MoodEntity>>() {
                    @Override
                    public List<MoodEntity> apply(IRespones resp) throws Exception {
                        // The data object is a JSON object whose "records" field holds the array
                        // of posts for the page.
                        JSONObject obj = JSON.parseObject(resp.getData().getObj());
                        List<MoodEntity> list = JSON.parseArray(obj.getString("records"), MoodEntity.class);
                        return list;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<MoodEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(List<MoodEntity> s) {
                setData(s, isFresh);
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

    // 获取回放列表
    public void getRePlayList(String pageIndex, final boolean isFresh) {
        // The posts request type is reused here, with the same lecturer and paging fields, only
        // pointed at the replay-record endpoint.
        GET_MOVING_LIST req = new GET_MOVING_LIST(NET_URL.LECTOR_RECORD_LIST);
        req.lectorId = lector_id;
        req.pageIndex = pageIndex;
        req.pageSize = "10";
        OkHttpClientImp.post(req).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io())
                .map(new Function<IRespones, List<VideoRecordEntity>>() {
                    @Override
                    public List<VideoRecordEntity> apply(IRespones resp) throws Exception {
                        // The data object has the same shape as the posts response, a "records"
                        // array, here mapped to VideoRecordEntity.
                        JSONObject obj = JSON.parseObject(resp.getData().getObj());
                        List<VideoRecordEntity> list = JSON.parseArray(obj.getString("records"), VideoRecordEntity.class);
                        return list;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<VideoRecordEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(List<VideoRecordEntity> s) {
                setRecord(s, isFresh);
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

    /**
     * isFresh true means page 1 from a tab switch: the posts adapter is reattached and its list
     * replaced. false means load-more: the page is appended to the list.
     */
    public void setData(List<MoodEntity> data, boolean isFresh) {
        if (isFresh) {
            smart_rl.finishRefresh();
            // The RecyclerView is shared with the replay tab, so the posts adapter has to be
            // reattached before its list is shown.
            replay_rv.setAdapter(replayAdapter);
            if (ToolUtils.isListNull(data)) {
                // An empty first page hides the list and shows the empty view. The adapter's
                // previous items are kept but hidden.
                mRootView.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                replay_rv.setVisibility(View.GONE);
            } else {
                mRootView.findViewById(R.id.empty_view).setVisibility(View.GONE);
                replay_rv.setVisibility(View.VISIBLE);
                replayAdapter.setmList(data);
            }
        } else {
            if (ToolUtils.isListNull(data)) {
                // An empty further page tells the footer there is no more data, so no more pages
                // are requested, and nothing is appended.
                smart_rl.finishLoadMoreWithNoMoreData();
            } else {
                smart_rl.finishLoadMore();
                replayAdapter.addmList(data);
            }
        }
    }

    /**
     * Same as setData but for replay records. A fresh load attaches recordAdapter, and load-more
     * appends to it.
     */
    public void setRecord(List<VideoRecordEntity> data, boolean isFresh) {
        if (isFresh) {
            smart_rl.finishRefresh();
            // Swapping the adapter here is what makes replay_rv show records after the replay tab
            // is tapped.
            replay_rv.setAdapter(recordAdapter);
            if (ToolUtils.isListNull(data)) {
                mRootView.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                replay_rv.setVisibility(View.GONE);
            } else {
                mRootView.findViewById(R.id.empty_view).setVisibility(View.GONE);
                replay_rv.setVisibility(View.VISIBLE);
                recordAdapter.setmList(data);
            }
        } else {
            if (ToolUtils.isListNull(data)) {
                // A null or empty page ends paging for the records list, just as it does for
                // posts.
                smart_rl.finishLoadMoreWithNoMoreData();
            } else {
                smart_rl.finishLoadMore();
                recordAdapter.addmList(data);
            }
        }
    }
}
