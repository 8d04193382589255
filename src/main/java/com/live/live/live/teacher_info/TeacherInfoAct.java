/*
 * Shows one teacher's profile: a header filled from the lector info request, and one list that
 * switches between the teacher's moments and recordings. The lector_id intent extra keys every
 * request. The two tab buttons load page 1 and attach the matching adapter to the shared
 * RecyclerView. Pull-up load-more then asks for the next 10-item page of whichever adapter is
 * attached, and the result is appended. Likes on moments are toggled locally once the like request
 * succeeds. Each subscription goes into one CompositeDisposable that is cleared on destroy.
 */
package com.live.live.live.teacher_info;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.GET_LECTOR_INFO_REQ;
import com.live.live.NET.REQ.GET_MOVING_LIST;
import com.live.live.NET.REQ.POST_MOVING_LIKE;
import com.live.live.R;
import com.live.live.commom.BaseActivity;
import com.live.live.commom.entity.LectorEntity;
import com.live.live.commom.entity.MoodEntity;
import com.live.live.commom.entity.VideoRecordEntity;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.GlideUtils;
import com.live.live.commom.utils.T;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.live.moving_info.MovingInfoActivity;
import com.live.live.live.player.replay.RecordAdapter;
import com.live.live.live.player.replay.ReplayAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 老师信息页
 */

public class TeacherInfoAct extends BaseActivity {

    /**
     * One RecyclerView serves both tabs; the adapter attached to it at any moment is how load-more
     * decides which list to page.
     */
    private RecyclerView replay_rv;
    /**
     * Holds the MoodEntity moments list; item clicks and likes are wired to it in doBusiness.
     */
    private ReplayAdapter replayAdapter;
    /**
     * Holds the VideoRecordEntity recordings list shown by the replay_tv tab.
     */
    private RecordAdapter recordAdapter;
    private SmartRefreshLayout smart_rl;
    private TextView name_tv;
    private TextView time_tv;
    private TextView content_tv;
    private TextView notice_tv;
    /**
     * Read from the "lector_id" intent extra; when it is null the tab clicks do nothing and the
     * header request is skipped.
     */
    private String lector_id;
    private CircleImageView user_avatar_iv;
    /**
     * Tab indicators; each tab click shows one and hides the other.
     */
    private ImageView iv_pitch_one, iv_pitch_two;
    private View replay_tv;
    private View dt_tv;
    /**
     * Collects the subscriptions of addLike, getLectorInfo, getMovingList and getRePlayList so
     * onDestroy can dispose them all at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public int setR_Layout() {
        return R.layout.act_teacher_info_new;
    }

    @Override
    public void baseInitialization() {

    }

    @Override
    public void viewInitialization() {

        setBackPress();

        replay_rv = (RecyclerView) findViewById(R.id.replay_rv);
        replay_rv.setLayoutManager(new LinearLayoutManager(getMContext()));
        replayAdapter = new ReplayAdapter(getMContext());
        recordAdapter = new RecordAdapter(getMContext());
        replay_rv.setAdapter(replayAdapter);
        replay_rv.setNestedScrollingEnabled(false);
        smart_rl = (SmartRefreshLayout) findViewById(R.id.smart_rl);
        name_tv = (TextView) findViewById(R.id.name_tv);
        time_tv = (TextView) findViewById(R.id.time_tv);
        content_tv = (TextView) findViewById(R.id.content_tv);
        notice_tv = (TextView) findViewById(R.id.notice_tv);
        user_avatar_iv = (CircleImageView) findViewById(R.id.user_avatar_iv);
        iv_pitch_one = (ImageView) findViewById(R.id.iv_pitch_one);
        iv_pitch_two = (ImageView) findViewById(R.id.iv_pitch_two);

        // Only pull-up paging is enabled, with a classic footer; first pages come from the tab
        // clicks, not from pull-to-refresh.
        smart_rl.setEnableRefresh(false);
        smart_rl.setEnableLoadMore(true);
        smart_rl.setRefreshFooter(new ClassicsFooter(getMContext()));
        smart_rl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // Next page number for 10-item pages, counted from the attached adapter.
                // 20 items give page 3, 25 items give page 4.
                boolean isRecord = replay_rv.getAdapter() == recordAdapter;
                int count = isRecord ? recordAdapter.getItemCount() : replayAdapter.getItemCount();
                int index = count % 10 > 0 ? count / 10 + 2 : count / 10 + 1;
                if (isRecord) {
                    getRePlayList(String.valueOf(index), false);
                } else {
                    getMovingList(String.valueOf(index), false);
                }
                // Closes the footer after 500 ms whether or not the request has returned; setData
                // and setRecord finish it again, or mark no more data, when the page arrives.
                smart_rl.finishLoadMore(500);
            }
        });

        dt_tv = findViewById(R.id.dt_tv);
        replay_tv = findViewById(R.id.replay_tv);
        // Must be read before the click listeners run, because the performClick below uses it at
        // once.
        lector_id = getIntent().getStringExtra("lector_id");
        dt_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click acts only while the view is not selected and lector_id is present; it
                // asks for page "1" with isFirst true, so setData attaches replayAdapter and
                // replaces its list.
                if (!dt_tv.isSelected()) {
                    if (lector_id != null) {
                        getMovingList("1", true);
                        iv_pitch_one.setVisibility(View.VISIBLE);
                        iv_pitch_two.setVisibility(View.INVISIBLE);

                    }
                }
            }
        });
        replay_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as the moments tab, but page "1" goes through getRePlayList, so
                // setRecord swaps recordAdapter in.
                if (!replay_tv.isSelected()) {
                    if (lector_id != null) {
                        getRePlayList("1", true);
                        iv_pitch_one.setVisibility(View.INVISIBLE);
                        iv_pitch_two.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Simulates a tap on the moments tab so it is the first list loaded; it has to come after
        // both listeners are set and lector_id is read.
        dt_tv.performClick();
        if (lector_id != null) {
            getLectorInfo();
        }
    }

    @Override
    public void doBusiness() {
        // An item tap opens MovingInfoActivity with the tapped MoodEntity under the "entity"
        // extra; addTalk does nothing here; doLike forwards the id the adapter supplies to
        // addLike.
        replayAdapter.setClick(new ReplayAdapter.OnRecylerItemClick() {
            @Override
            public void onClick(int position, String lectorId) {
                Intent intent = new Intent(getMContext(), MovingInfoActivity.class);
                intent.putExtra("entity",replayAdapter.getItem(position));
                startActivity(intent);
            }

            @Override
            public void addTalk(int position, String lectorId) {
            }

            @Override
            public void doLike(int position, String lectorId, String nick) {
                addLike(lectorId, position, nick);
            }
        });
        replayAdapter.setJumpInfo(false);
    }


    /**
     * Sends the like toggle for one moment: momentId is sent as lectorMovingId with the current
     * user's id. The entity is looked up by position before the request, so the later status
     * change applies to that object even if the row at that position changes meanwhile.
     */
    public void addLike(String momentId, final int position, String nick) {
        final MoodEntity entity = replayAdapter.getItem(position);
        POST_MOVING_LIKE req = new POST_MOVING_LIKE(NET_URL.MOVING_ADD_LIKE);
        req.lectorMovingId = momentId;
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
                    // The response body is discarded; only whether the request succeeds matters to
                    // the observer below.
                    @Override
                    public String apply(IRespones respones) throws Exception {
                        return "";
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered so the callback cannot run after onDestroy clears the set.
                        disposables.add(d);

                    }

                    // The like state is flipped locally only after the request succeeds, since the
                    // response body is ignored. Status "1" becomes "0" with likeNum cut by "1";
                    // any other status becomes "1" with likeNum increased by "1".
                    @Override
                    public void onNext(String result) {
                        if ("1".equals(entity.getStatus())) {
                            entity.setStatus("0");
                            entity.setLikeNum(ToolUtils.cut(entity.getLikeNum(), "1"));
                        } else {
                            entity.setStatus("1");
                            entity.setLikeNum(ToolUtils.add(entity.getLikeNum(), "1"));
                        }
                        // Redraws every row, since the entity's current position is not looked up
                        // again after the response.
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
     * Passes lector_id as a query parameter in the URL rather than as a request field, posts it,
     * and parses data obj as a single LectorEntity for setLectorData.
     */
    public void getLectorInfo() {
        GET_LECTOR_INFO_REQ req = new GET_LECTOR_INFO_REQ(NET_URL.LECTOR_INFO + "?lectorId=" + lector_id);
        OkHttpClientImp.post(req)
                .doOnSubscribe(new Consumer<Disposable>() {

                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, LectorEntity>() {
                    @Override
                    public LectorEntity apply(IRespones respones) throws Exception {
                        LectorEntity e = JSON.parseObject(respones.getData().getObj(), LectorEntity.class);
                        return e;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LectorEntity>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);

                    }

                    @Override
                    public void onNext(LectorEntity result) {
                        setLectorData(result);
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
     * Fills the header. liveTimeLength is parsed as whole minutes: 135 becomes 2 hours 15 minutes
     * and 45 becomes 45 minutes, while a non-numeric value makes parseInt throw. An empty content
     * or notice still shows its label, with nothing after it.
     */
    private void setLectorData(LectorEntity entity) {
        name_tv.setText(entity.getCardName());
        int liveTimes = Integer.parseInt(entity.getLiveTimeLength());
        String time = liveTimes >= 60 ? (liveTimes / 60 + "小时" + liveTimes % 60 + "分钟") : (liveTimes % 60 + "分钟");
        time_tv.setText(String.format("开播时长：%s", time));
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
        GlideUtils.loadUuserImageDefult(getMContext(), entity.getAvatar(), user_avatar_iv);
    }


    /**
     * Requests one page of the teacher's moments, with a page size of "10" to match the load-more
     * page arithmetic. isFirst decides in setData whether the page replaces the list or is
     * appended to it.
     */
    public void getMovingList(String page, final boolean isFirst) {
        GET_MOVING_LIST req = new GET_MOVING_LIST(NET_URL.GET_LECTOR_MOVING);
        req.lectorId = lector_id;
        req.pageIndex = page;
        req.pageSize = "10";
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

                        // data obj is a JSON object whose "records" field holds the item array; if
                        // parsing yields null, RxJava 2's map rejects it and onError shows the
                        // toast.
                        JSONObject object = JSON.parseObject(respones.getData().getObj());

                        String objString = object.getString("records");

                        List<MoodEntity> list = JSON.parseArray(objString, MoodEntity.class);

                        return list;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<MoodEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);

                    }

                    @Override
                    public void onNext(List<MoodEntity> list) {
                        setData(list, isFirst);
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
     * 获取录播列表
     */
    public void getRePlayList(String page, final boolean isFirst) {
        // Same request type, paging and "records" parsing as getMovingList, but against the
        // recordings endpoint, with the results going to setRecord.
        GET_MOVING_LIST req = new GET_MOVING_LIST(NET_URL.LECTOR_RECORD_LIST);
        req.lectorId = lector_id;
        req.pageIndex = page;
        req.pageSize = "10";
        OkHttpClientImp.post(req)
                .doOnSubscribe(new Consumer<Disposable>() {

                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, List<VideoRecordEntity>>() {
                    @Override
                    public List<VideoRecordEntity> apply(IRespones respones) throws Exception {

                        JSONObject object = JSON.parseObject(respones.getData().getObj());

                        String objString = object.getString("records");

                        List<VideoRecordEntity> list = JSON.parseArray(objString, VideoRecordEntity.class);

                        return list;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<VideoRecordEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);

                    }

                    @Override
                    public void onNext(List<VideoRecordEntity> list) {
                        setRecord(list, isFirst);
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
     * isFirst true means a tab switch: replayAdapter is attached, then either the empty view is
     * shown and the list hidden, or the list is replaced. For later pages, an empty result marks
     * the footer as having no more data, while a non-empty one is appended; for example, a third
     * page with 0 items ends paging.
     */
    public void setData(List<MoodEntity> list, boolean is) {
        if (is) {
            smart_rl.finishRefresh();
            replay_rv.setAdapter(replayAdapter);
            if (ToolUtils.isListNull(list)) {
                ((View) $(R.id.empty_view)).setVisibility(View.VISIBLE);
                replay_rv.setVisibility(View.GONE);
            } else {
                ((View) $(R.id.empty_view)).setVisibility(View.GONE);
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

    /**
     * Mirrors setData for recordings, so a first page here attaches recordAdapter; that changes
     * which count the load-more listener reads.
     */
    public void setRecord(List<VideoRecordEntity> list, boolean is) {
        if (is) {
            smart_rl.finishRefresh();
            replay_rv.setAdapter(recordAdapter);
            if (ToolUtils.isListNull(list)) {
                ((View) $(R.id.empty_view)).setVisibility(View.VISIBLE);
                replay_rv.setVisibility(View.GONE);
            } else {
                ((View) $(R.id.empty_view)).setVisibility(View.GONE);
                replay_rv.setVisibility(View.VISIBLE);
                recordAdapter.setmList(list);
            }
        } else {
            if (ToolUtils.isListNull(list)) {
                smart_rl.finishLoadMoreWithNoMoreData();
            } else {
                smart_rl.finishLoadMore();
                recordAdapter.addmList(list);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Disposing first stops pending request callbacks from touching views while the activity
        // is torn down; the adapter's videoStop is then called after super.onDestroy.
        disposables.clear();
        super.onDestroy();
        replayAdapter.videoStop(null);
    }
}
