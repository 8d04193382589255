/*
 * Shows a pull-to-refresh, paged list of posts for one classification passed under "classify", and
 * lets the user like, follow or comment on each post. Lists are requested 10 per page. In
 * setRecord, a refresh (page 1) replaces the adapter data and a load-more appends to it. Like and
 * follow send a toggle request; on success, the post captured at tap time is found again in the
 * adapter, its flag is flipped, and its row is refreshed with a payload. An upload token fetched
 * at start is passed to the comment sheet when present, and a CircleCommentEvent from EventBus
 * raises the comment count of the matching post. All subscriptions share one CompositeDisposable,
 * which is cleared in onDestroy along with the EventBus unregistration.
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
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.BASE_REQ;
import com.live.live.NET.REQ.GET_CIRCLE_LIST_REQ;
import com.live.live.R;
import com.live.live.commom.entity.CircleClassifyEntity;
import com.live.live.commom.entity.CircleEntity;
import com.live.live.commom.event.CircleCommentEvent;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.T;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.discover.common.CircleLeaningAdapter;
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
 * 圈子-学习-首页、关注
 */

public class CircleLearningFrontFragment extends Fragment {

    private View mRootView;
    private SmartRefreshLayout smart_rl;
    private RecyclerView recyclerView;
    /**
     * Classification of this page from the "classify" argument; its id becomes forumClassId in
     * every list request.
     */
    private CircleClassifyEntity mEntity;
    private CircleLeaningAdapter mAdapter;
    /**
     * Upload token from getImageToken. It stays null until that request succeeds, and until then
     * the comment sheet receives no token.
     */
    private String token;
    private CommentBottomSheetDialogFragment mDialogFragment;
    /**
     * Holds every request subscription, so that clearing it in onDestroy stops all pending
     * callbacks at once.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_discover_learning_front, null);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Guarded because onActivityCreated can run again when the view is recreated, and EventBus
        // throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Requires arguments that hold a "classify" entity, as the parent fragment sets them;
        // without arguments this line throws.
        mEntity = (CircleClassifyEntity) getArguments().getSerializable("classify");
        initUI();
        initData();
    }

    private void initUI() {
        smart_rl = mRootView.findViewById(R.id.smart_rl);
        smart_rl.setRefreshHeader(new ClassicsHeader(getActivity()));
        smart_rl.setRefreshFooter(new ClassicsFooter(getActivity()));
        // Loading more happens only on an explicit pull-up, never automatically when the list end
        // is reached.
        smart_rl.setEnableAutoLoadMore(false);
        smart_rl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Next page from the current item count at 10 per page. With 20 items there is no
                // remainder, so the result is 20/10+1 = 3. With 25 items the remainder adds one
                // more, so the result is 25/10+2 = 4.
                int page = mAdapter.getItemCount() % 10 > 0 ? mAdapter.getItemCount() / 10 + 2 : mAdapter.getItemCount() / 10 + 1;

                getList(page, false);

                // Closes the footer after 500 ms whatever the response; setRecord also finishes it
                // when data arrives.
                smart_rl.finishLoadMore(500);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getList(1, true);

                smart_rl.finishRefresh(500);
            }
        });

        recyclerView = (RecyclerView) mRootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts empty, and getList fills it through setRecord.
        mAdapter = new CircleLeaningAdapter(R.layout.item_circle_learning, new ArrayList<CircleEntity>());
        mAdapter.setOnOperateItemClick(new CircleLeaningAdapter.OnOperateItemClick() {
            @Override
            public void doLike(int position) {
                // The current like flag and post id are passed, so operateLike can decide between
                // liking and unliking.
                operateLike(position, mAdapter.getItem(position).getIsLike(), mAdapter.getItem(position).getPostId());
            }

            @Override
            public void doFollow(int position) {
                // The current follow flag and the author's member id are passed, so operateFollow
                // can decide between following and unfollowing.
                operateFollow(position, mAdapter.getItem(position).getIsFollower(), mAdapter.getItem(position).getMemberId());
            }

            @Override
            public void onComment(int position) {
                showBottomSheetDialog(position);
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    private void initData() {
        getList(1, true);
        getImageToken();
    }

    private void getList(int page, final boolean isRefresh) {
        GET_CIRCLE_LIST_REQ req = new GET_CIRCLE_LIST_REQ(NET_URL.GET_CIRCLE_LIST);
        req.pageIndex = page;
        req.pageSize = 10;
        req.forumClassId = mEntity.getId();
        req.themeId = 0;
        // memberId is sent only when a user id is stored; Integer.valueOf requires that id to be
        // numeric.
        if (!TextUtils.isEmpty(ToolUtils.getUserId())) {
            req.memberId = Integer.valueOf(ToolUtils.getUserId());
        }
        OkHttpClientImp.get(req)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, List<CircleEntity>>() {
                    @Override
                    public List<CircleEntity> apply(IRespones respones) throws Exception {
                        String json = respones.getData().getObj();
                        JSONObject obj = JSON.parseObject(json);
                        // The page payload is an object whose "records" field holds the post
                        // array. If parsing gives null, RxJava rejects the null returned from map,
                        // so onError runs and setRecord is not called.
                        return JSON.parseArray(obj.getString("records"), CircleEntity.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CircleEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);

                    }

                    @Override
                    public void onNext(List<CircleEntity> list) {
                        setRecord(list, isRefresh);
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
     * A refresh replaces the data. An empty refresh hides the list and clears the old items from
     * the adapter. An empty load-more marks that there is no more data.
     */
    private void setRecord(List<CircleEntity> list, boolean isRefresh) {
        if (isRefresh) {
            // Closes the header as soon as data arrives instead of waiting for the timed finish in
            // onRefresh.
            smart_rl.finishRefresh();

            if (ToolUtils.isListNull(list)) {
                // An empty first page hides the list and clears the adapter, so posts from an
                // earlier refresh do not stay on screen.
                recyclerView.setVisibility(View.GONE);
                mAdapter.setNewData(new ArrayList<CircleEntity>());
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                mAdapter.setNewData(list);
            }
        } else {
            if (ToolUtils.isListNull(list)) {
                // An empty later page puts the footer into its no-more-data state and leaves the
                // existing items unchanged.
                smart_rl.finishLoadMoreWithNoMoreData();
            } else {
                smart_rl.finishLoadMore();
                mAdapter.addData(list);
            }
        }
    }

    private void operateFollow(final int position, int isFollow, int memberId) {
        BASE_REQ base_req = new BASE_REQ(NET_URL.DO_FOLLOW);
        // A follow flag of 0 sends type 1 (follow); any other value sends type 2 (unfollow).
        if (isFollow == 0) {
            base_req.getReqBody().put("type", 1);  //关注
        } else {
            base_req.getReqBody().put("type", 2);  //取消关注
        }
        base_req.getReqBody().put("followerMemberId", memberId);
        // The post object is captured now, so the response updates this post even if a refresh has
        // shifted or replaced rows in the meantime.
        final CircleEntity item = mAdapter.getItem(position);
        OkHttpClientImp.post(base_req)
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
                        return respones.getData().getMsg();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(String s) {
                        int position = mAdapter.getData().indexOf(item);
                        // If the post is no longer in the adapter, for example after a refresh
                        // replaced the data, only the server message is shown.
                        if (position < 0) {
                            T.showLong(getActivity(), s);
                            return;
                        }
                        // The local flag is flipped only after the server call succeeds, so the
                        // row never shows a state the server rejected.
                        if (mAdapter.getItem(position).getIsFollower() == 0) {
                            mAdapter.getItem(position).setIsFollower(1);
                        } else {
                            mAdapter.getItem(position).setIsFollower(0);
                        }
                        // The payload lets the adapter update the row partially instead of
                        // rebinding all of it.
                        mAdapter.notifyItemChanged(position, "payload");   //payload局部刷新
                        T.showLong(getActivity(), s);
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

    private void operateLike(final int position, int isLike, int forumId) {
        BASE_REQ base_req = new BASE_REQ(NET_URL.DO_LIKE_FOR_CIRCLE);
        // The post id is sent as forumId; forumType is always 1 from this screen.
        base_req.getReqBody().put("forumId", forumId);
        if (isLike == 0) {
            // A like flag of 0 sends likeType 1 (like); any other value sends likeType 2 (unlike).
            base_req.getReqBody().put("likeType", 1);  //点赞
        } else {
            base_req.getReqBody().put("likeType", 2);  //取消点赞
        }
        base_req.getReqBody().put("forumType", 1);
        final CircleEntity item = mAdapter.getItem(position);
        OkHttpClientImp.post(base_req)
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
                        return respones.getData().getMsg();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(String s) {
                        int position = mAdapter.getData().indexOf(item);
                        if (position < 0) {
                            T.showLong(getActivity(), s);
                            return;
                        }
                        // Count is updated locally along with the flag. Liking a post with 5 likes
                        // shows 6, unliking it shows 4, and a count of 0 stays at 0 on unlike.
                        int likeCount = mAdapter.getData().get(position).getLikeCount();

                        if (mAdapter.getItem(position).getIsLike() == 0) {
                            mAdapter.getData().get(position).setIsLike(1);
                            likeCount += 1;
                        } else {
                            mAdapter.getData().get(position).setIsLike(0);
                            if (likeCount > 0)
                                likeCount -= 1;
                        }
                        mAdapter.getData().get(position).setLikeCount(likeCount);
                        mAdapter.notifyItemChanged(position, "payload");   //payload局部刷新
                        T.showLong(getActivity(), s);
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
     * 获取七牛云的token
     */
    public void getImageToken() {
        // The token is fetched once per onActivityCreated run, while the first list loads.
        OkHttpClientImp.get(new BASE_REQ(NET_URL.GET_QINIU))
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
                        return respones.getData().getObj();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(String s) {
                        // Stored for showBottomSheetDialog, which forwards it only when non-empty.
                        token = s;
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
     * The post id is passed under "id". The sheet is shown through the activity's fragment
     * manager, so it is not tied to this pager page.
     */
    private void showBottomSheetDialog(int position){
        mDialogFragment = new CommentBottomSheetDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", mAdapter.getItem(position).getPostId());
        if (!TextUtils.isEmpty(token)) {
            bundle.putString("token", token);
        }
        mDialogFragment.setArguments(bundle);

        mDialogFragment.show(getActivity().getSupportFragmentManager(), "CommentBottomSheetDialogFragment");
    }

    /**
     * Runs on the main thread, so it can change adapter data and notify rows directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)     //ThreadMode.MAIN 表示在主线程完成接收事件传递
    public void onCircleCommentEvent(CircleCommentEvent event) {
        if (event != null) {
            List<CircleEntity> data = mAdapter.getData();
            for (int index = 0; index < data.size(); index++) {
                CircleEntity entity = data.get(index);
                // Only the first post with the event's id is updated, because of the break. It is
                // marked as commented and its count rises by one, for example from 3 to 4.
                if (event.id == entity.getPostId()) {
                    if (entity.getIsComment() == 0){
                        entity.setIsComment(1);
                    }
                    entity.setCommentCount(entity.getCommentCount() + 1);
                    mAdapter.notifyItemChanged(index);
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear disposes every pending request but leaves the container usable; unregistering
        // stops further comment events from reaching this fragment.
        mDisposables.clear();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);  //取消注册事件
        }
    }
}
