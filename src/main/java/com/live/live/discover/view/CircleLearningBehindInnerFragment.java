/*
 * Shows a paged list of circle posts for the classify entity and theme type taken from the
 * fragment arguments, and lets the user like posts, follow authors and open a comment sheet.
 * Pull-to-refresh and load-more both go through getList, which fetches ten records per page and
 * hands them to setRecord to replace or extend the adapter's rows. Like and follow requests flip
 * the row's flag only after the server answers. A comment event from the EventBus bumps the
 * matching row's comment count. Every request subscription goes into one CompositeDisposable, and
 * onDestroy clears it along with the EventBus registration made in onActivityCreated.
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

public class CircleLearningBehindInnerFragment extends Fragment {
    private View mRootView;
    /**
     * Token read from the arguments and passed on to the comment sheet only when it is non-empty.
     */
    private String mToken;
    /**
     * Selects the themeId sent with list requests: 0, 1 and 2 map to the same themeId, and any
     * other value leaves it unset in getList.
     */
    private int mType;

    private SmartRefreshLayout smart_rl;
    private RecyclerView recyclerView;
    private CircleLeaningAdapter mAdapter;

    private CommentBottomSheetDialogFragment mDialogFragment;
    private CircleClassifyEntity mClassifyEntity;
    /**
     * Holds the subscriptions of all list, like and follow requests so that onDestroy can drop
     * their pending callbacks in one call.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_discover_learning_behind_inner, null);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Guarded so that a repeated onActivityCreated on the same instance does not register it
        // twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // The arguments must carry "classify", "type" and "token". getList reads the classify
        // entity's id without a null check.
        mClassifyEntity = (CircleClassifyEntity) getArguments().getSerializable("classify");
        mType = getArguments().getInt("type");
        mToken = getArguments().getString("token");
        // initUI must run before initData because the result path of getList writes into smart_rl,
        // recyclerView and mAdapter.
        initUI();
        initData();
    }

    private void initUI() {
        smart_rl = (SmartRefreshLayout) mRootView.findViewById(R.id.smart_rl);
        smart_rl.setRefreshHeader(new ClassicsHeader(getActivity()));
        smart_rl.setRefreshFooter(new ClassicsFooter(getActivity()));
        // Load-more starts only on an explicit pull, not when the list is scrolled to its end.
        smart_rl.setEnableAutoLoadMore(false);
        smart_rl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Next page number from the row count at ten per page. For example, 20 rows give
                // 20 / 10 + 1 = 3, and 15 rows give 15 % 10 = 5 > 0, so 15 / 10 + 2 = 3.
                int pageIndx = mAdapter.getItemCount() % 10 > 0 ? mAdapter.getItemCount() / 10 + 2 : mAdapter.getItemCount() / 10 + 1;
                getList(pageIndx, false);
                // The footer is closed after 500 ms whether or not the request has returned.
                // setRecord may close it earlier or switch it to the no-more-data state.
                smart_rl.finishLoadMore(500);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Page 1 with isRefresh true makes setRecord replace the whole list.
                getList(1, true);
                smart_rl.finishRefresh(500);
            }
        });

        recyclerView = (RecyclerView) mRootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mAdapter = new CircleLeaningAdapter(R.layout.item_circle_learning, new ArrayList<CircleEntity>());
        mAdapter.setOnOperateItemClick(new CircleLeaningAdapter.OnOperateItemClick() {
            @Override
            public void doLike(int position) {
                // The row's current like flag and post id are read at click time, so operateLike
                // can choose between liking and unliking.
                operateLike(position, mAdapter.getItem(position).getIsLike(), mAdapter.getItem(position).getPostId());
            }

            @Override
            public void doFollow(int position) {
                operateFollow(position, mAdapter.getItem(position).getIsFollower(), mAdapter.getItem(position).getMemberId());
            }

            @Override
            public void onComment(int position) {
                showBottomSheetDialog(position);
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        getList(1, true);
    }

    /**
     * Builds a list request and passes the parsed records to setRecord on the main thread. Errors
     * only show their message as a toast.
     */
    public void getList(final int pageIndex, final boolean isRefresh) {
        GET_CIRCLE_LIST_REQ req = new GET_CIRCLE_LIST_REQ(NET_URL.GET_CIRCLE_LIST);
        req.pageIndex = pageIndex;
        // Page size must stay equal to the 10 used in the load-more page calculation.
        req.pageSize = 10;
        req.forumClassId = mClassifyEntity.getId();
        if (mType == 0) {
            req.themeId = 0;
        } else if (mType == 1) {
            req.themeId = 1;
        } else if (mType == 2) {
            req.themeId = 2;
        }
        // The member id is sent only for a signed-in user. ToolUtils.getUserId() must then be a
        // decimal string, since Integer.valueOf throws NumberFormatException otherwise.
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
                    public List<CircleEntity> apply(IRespones iRespones) throws Exception {
                        // Runs on an io thread: the response's obj string is parsed as a JSON
                        // object and its "records" array becomes CircleEntity items. A parse
                        // failure goes to onError.
                        JSONObject jo_body = JSONObject.parseObject(iRespones.getData().getObj());
                        return JSON.parseArray(jo_body.getString("records"), CircleEntity.class);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CircleEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adding the subscription here lets onDestroy cancel this request before
                        // its callbacks touch the views.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(List<CircleEntity> circleEntities) {
                        setRecord(circleEntities, isRefresh);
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
     * Called on the main thread with one page of records.
     */
    public void setRecord(List<CircleEntity> models, boolean isRefresh) {
        // On a refresh with no records the list is hidden and the adapter's old rows are cleared.
        // A non-empty result replaces all rows.
        if (isRefresh) {
            smart_rl.finishRefresh();
            if (ToolUtils.isListNull(models)) {
                recyclerView.setVisibility(View.GONE);
                mAdapter.setNewData(new ArrayList<CircleEntity>());
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                mAdapter.setNewData(models);
            }
        } else {
            // An empty page on load-more shows the footer's no-more-data state instead of
            // appending anything.
            if (ToolUtils.isListNull(models)) {
                smart_rl.finishLoadMoreWithNoMoreData();
            } else {
                smart_rl.finishLoadMore();
                // addData appends after the existing rows, and those rows are what the load-more
                // page calculation counts.
                mAdapter.addData(models);
            }
        }
    }

    private void operateFollow(final int position, final int isFollower, int followerId) {
        BASE_REQ req = new BASE_REQ(NET_URL.DO_FOLLOW);

        // Type 1 is sent when the row is not followed yet and type 2 when it is, so the request
        // toggles the current state.
        if (isFollower == 0) {
            req.getReqBody().put("type", 1);
        } else {
            req.getReqBody().put("type", 2);
        }
        req.getReqBody().put("followerMemberId", followerId);


        // The row object is captured now because the list may be refreshed or extended before the
        // response arrives.
        final CircleEntity item = mAdapter.getItem(position);
        OkHttpClientImp.post(req)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, String>() {
                    @Override
                    public String apply(IRespones iRespones) throws Exception {
                        return iRespones.getData().getMsg();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(String s) {
                        // The row is found again by indexOf. If a refresh has removed it, only the
                        // server message is shown.
                        int position = mAdapter.getData().indexOf(item);
                        if (position < 0) {
                            T.showLong(getActivity(), s);
                            return;
                        }
                        // The local flag is flipped only after a successful response, mirroring
                        // the type sent in the request.
                        if (mAdapter.getItem(position).getIsFollower() == 0) {
                            mAdapter.getItem(position).setIsFollower(1);
                        } else {
                            mAdapter.getItem(position).setIsFollower(0);
                        }
                        // Passing a payload makes RecyclerView hand it to the adapter's bind call,
                        // so this row gets a partial update.
                        mAdapter.notifyItemChanged(position, "payload");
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

    private void operateLike(final int position, final int isLike, int postId) {
        BASE_REQ req = new BASE_REQ(NET_URL.DO_LIKE_FOR_CIRCLE);

        req.getReqBody().put("forumId", postId);
        // likeType 1 likes and likeType 2 unlikes, chosen from the flag the row had when it was
        // clicked.
        if (isLike == 0) {
            req.getReqBody().put("likeType", 1);
        } else {
            req.getReqBody().put("likeType", 2);
        }
        req.getReqBody().put("forumType", 1);

        final CircleEntity item = mAdapter.getItem(position);
        OkHttpClientImp.post(req)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, String>() {
                    @Override
                    public String apply(IRespones iRespones) throws Exception {
                        return iRespones.getData().getMsg();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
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
                        // The count is adjusted locally rather than fetched again. Liking adds
                        // one, and unliking subtracts one but never goes below zero, so 0 stays 0.
                        int count = mAdapter.getData().get(position).getLikeCount();
                        if (mAdapter.getItem(position).getIsLike() == 0) {
                            mAdapter.getData().get(position).setIsLike(1);
                            count++;
                        } else {
                            mAdapter.getData().get(position).setIsLike(0);
                            if (count > 0) {
                                count--;
                            }
                        }
                        mAdapter.getData().get(position).setLikeCount(count);
                        mAdapter.notifyItemChanged(position, "payload");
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
     * Runs on the main thread. Only the first row whose post id equals event.id is updated, and
     * then the loop stops.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCircleCommentEvent(CircleCommentEvent event) {
        if (event != null) {
            List<CircleEntity> mData = mAdapter.getData();
            for (int i=0;i<mData.size();i++) {
                CircleEntity entity = mData.get(i);
                if (event.id == entity.getPostId()) {
                    if (entity.getIsComment() == 0)
                        entity.setIsComment(1);
                    // The comment count grows by one per event, e.g. 4 becomes 5, while the
                    // comment flag is only ever set and never cleared.
                    entity.setCommentCount(entity.getCommentCount()+1);
                    mAdapter.notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    /**
     * Opens a new comment sheet for the clicked row's post, passing its post id under "id".
     */
    private void showBottomSheetDialog(int position) {
        mDialogFragment = new CommentBottomSheetDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", mAdapter.getItem(position).getPostId());
        // Without a token the sheet's arguments have no "token" key at all.
        if (!TextUtils.isEmpty(mToken)) {
            bundle.putString("token",mToken);
        }
        mDialogFragment.setArguments(bundle);
        mDialogFragment.show(getActivity().getSupportFragmentManager(), "CommentBottomSheetDialogFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear() disposes pending requests so their callbacks do not update views of a destroyed
        // fragment, while the container itself stays usable.
        mDisposables.clear();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
