/*
 * Shows the signed-in user's own circle posts requested with type 2, as a paged list with
 * pull-to-refresh, manual load-more, like, comment and delete actions on each row. getList fetches
 * one page of 10, parses the "records" array off the main thread and hands it to setRecord, which
 * replaces the list on refresh and appends on load-more. Like and delete callbacks find their row
 * again by post id when the reply arrives, so a list that changed in the meantime is still updated
 * correctly. Network subscriptions share one CompositeDisposable cleared with the view, and
 * comment counts are raised when a CircleCommentEvent arrives over EventBus.
 */
package com.live.live.discover.view;

import android.app.Dialog;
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
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.BASE_REQ;
import com.live.live.NET.REQ.GET_MY_CIRCLE_LIST_REQ;
import com.live.live.R;
import com.live.live.commom.entity.CircleEntity;
import com.live.live.commom.event.CircleCommentEvent;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.DialogUtil;
import com.live.live.commom.utils.T;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.discover.common.MyCircleAskAdapter;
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
 * 我发布的提问
 */
public class MyCircleAskFragment extends Fragment {

    private View mRootView;
    private RecyclerView recyclerView;
    /**
     * Its data list is the only copy of the loaded posts; page numbers, row lookups and event
     * updates all read it.
     */
    private MyCircleAskAdapter mAdapter;
    private SmartRefreshLayout smart_rl;
    private CommentBottomSheetDialogFragment mDialogFragment;
    /**
     * Collects every request subscription so that onDestroyView can drop pending replies before
     * they touch views that no longer exist.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * Read from the fragment arguments and passed on to the comment dialog when it is not empty.
     */
    private String token;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the layout_* attributes on the layout's root are not
        // applied.
        mRootView = inflater.inflate(R.layout.fragment_my_circle_ask, null);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus throws if the same subscriber is registered twice, so the check keeps a second
        // onActivityCreated on this instance from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // getArguments() is null unless a bundle was set, so this fragment must be created with
        // arguments.
        token = getArguments().getString("token");
        initUI();
        initData();
    }

    private void initUI() {
        smart_rl = (SmartRefreshLayout) mRootView.findViewById(R.id.smart_rl);
        smart_rl.setRefreshHeader(new ClassicsHeader(getActivity()));
        smart_rl.setRefreshFooter(new ClassicsFooter(getActivity()));
        smart_rl.setEnableAutoLoadMore(false);//关闭自动加载更多
        smart_rl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Works out the next page from the rows already shown, at 10 per page: 20 rows
                // gives 20 / 10 + 1 = 3, while 23 rows gives 23 % 10 = 3 > 0, so 23 / 10 + 2 = 4.
                int pageNum = (mAdapter.getItemCount() % 10 > 0) ? mAdapter.getItemCount() / 10 + 2 : mAdapter.getItemCount() / 10 + 1;
                getList(pageNum, false);

                // The request is asynchronous, so the footer is closed after 500 ms whether or not
                // the reply has arrived; setRecord closes it again when data comes.
                smart_rl.finishLoadMore(500);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always restarts at page 1 and replaces the list instead of appending.
                getList(1, true);
                smart_rl.finishRefresh(500);
            }
        });

        recyclerView = (RecyclerView) mRootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts with an empty list, so getItemCount is 0 and the first load-more would ask for
        // page 1 if no data had loaded yet.
        mAdapter = new MyCircleAskAdapter(R.layout.item_my_circle_ask, new ArrayList<CircleEntity>());
        mAdapter.setOnOperateItemClick(new MyCircleAskAdapter.OnOperateItemClick() {
            @Override
            public void doLike(final int position) {
                // The like state and post id are read at tap time; operateLike uses the state to
                // choose between liking and unliking.
                operateLike(position, mAdapter.getItem(position).getIsLike(), mAdapter.getItem(position).getPostId());
            }

            @Override
            public void onComment(final int position) {
                showBottomSheetDialog(position);
            }

            @Override
            public void doDelete(final int position) {
                // Deletion needs confirmation, and the post id is taken from the row when it is
                // tapped.
                final int postId = mAdapter.getItem(position).getPostId();
                DialogUtil.showSimpleDialog(getContext(), "是否删除此帖子", new DialogUtil.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        delete(position, postId);
                    }
                });
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    private void initData() {
        getList(1, true);
    }

    private void getList(int pageNum, final boolean isPull) {
        // Page size 10 here must match the divisor used in onLoadMore, or the computed page
        // numbers drift.
        GET_MY_CIRCLE_LIST_REQ mReq = new GET_MY_CIRCLE_LIST_REQ(NET_URL.GET_MY_CIRCLE_LIST);
        mReq.pageIndex = pageNum;
        mReq.pageSize = 10;
        mReq.type = 2;
        // The map step runs on an io thread, so JSON parsing stays off the main thread, and the
        // result is switched back to the main thread before any view is touched.
        OkHttpClientImp.get(mReq)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, List<CircleEntity>>() {
                    @Override
                    public List<CircleEntity> apply(IRespones iRespones) throws Exception {
                        // The response's obj string is parsed as a JSON object whose "records"
                        // field holds the page of posts; if either is missing or malformed the
                        // exception reaches onError and is shown as a toast.
                        return JSON.parseArray(JSON.parseObject(iRespones.getData().getObj()).getString("records"), CircleEntity.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CircleEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(List<CircleEntity> o) {
                        // isPull is captured from the call, so a late reply still knows whether it
                        // was a refresh or a load-more.
                        setRecord(o, isPull);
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
     * Decides how a fetched page is applied: a refresh replaces the rows, a load-more appends
     * them.
     */
    private void setRecord(List<CircleEntity> o, boolean isPull) {
        if (isPull) {
            smart_rl.finishRefresh();
            // An empty refresh hides the list but leaves the old rows in the adapter.
            if (ToolUtils.isListNull(o)) {
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                mAdapter.setNewData(o);
            }
        } else {
            if (ToolUtils.isListNull(o)) {
                // An empty load-more page marks the footer as having no more data, which stops
                // further load-more until the next refresh resets it.
                smart_rl.finishLoadMoreWithNoMoreData();
            } else {
                smart_rl.finishLoadMore();
                mAdapter.addData(o);
            }
        }
    }

    /**
     * 点赞响应事件
     *
     * @param position 位置
     */
    private void operateLike(final int position, int isLike, final int postId) {
        // Sends the like toggle for one post; the row is updated only after the server answers,
        // not at tap time.
        BASE_REQ req = new BASE_REQ(NET_URL.DO_LIKE_FOR_CIRCLE);
        req.getReqBody().put("forumId", postId);

        // isLike 0 means not yet liked, so likeType 1 is sent to like; any other value sends
        // likeType 2 to unlike.
        if (isLike == 0) {
            req.getReqBody().put("likeType", 1);
        } else {
            req.getReqBody().put("likeType", 2);
        }
        req.getReqBody().put("forumType", 1);

        OkHttpClientImp.post(req)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, String>() {
                    @Override
                    public String apply(IRespones iRespones) throws Exception {
                        return iRespones.getData().getMsg();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(String o) {
                        // The row is found again by post id because rows may have been refreshed,
                        // appended or deleted since the tap; if the post is gone the reply is
                        // ignored.
                        int index = indexOfPost(postId);
                        if (index < 0) {
                            return;
                        }
                        int count = mAdapter.getData().get(index).getLikeCount();

                        // The flag is flipped from its current value in the list, and the count
                        // moves with it: 5 likes become 6 on like, and 5 become 4 on unlike.
                        if (mAdapter.getItem(index).getIsLike() == 0) {
                            mAdapter.getData().get(index).setIsLike(1);
                            mAdapter.getData().get(index).setLikeCount(count + 1);
                        } else {
                            mAdapter.getData().get(index).setIsLike(0);
                            // A count that is already 0 stays at 0 when unliking.
                            if (count > 0) {
                                mAdapter.getData().get(index).setLikeCount(count - 1);
                            }
                        }
                        // Passing a payload requests a partial rebind of the row rather than a
                        // full rebind.
                        mAdapter.notifyItemChanged(index, "payload");
                        T.showLong(getActivity(), o);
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
     * Linear scan that returns the position of the first row whose post id matches, or -1 when no
     * loaded row has it.
     */
    private int indexOfPost(int postId) {
        List<CircleEntity> list = mAdapter.getData();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getPostId() == postId) {
                return i;
            }
        }
        return -1;
    }

    private void delete(final int position, final int postId) {
        BASE_REQ req = new BASE_REQ(NET_URL.DELETE_CIRCLE);
        req.getReqBody().put("postId", postId);

        // The reply is not mapped or parsed, so both observeOn and delivery stay on the main
        // thread.
        OkHttpClientImp.get(req)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<IRespones>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(IRespones o) {
                        // Removes the row by post id rather than by the tapped position, which may
                        // have shifted since the confirmation dialog opened.
                        int index = indexOfPost(postId);
                        if (index >= 0) {
                            mAdapter.remove(index);
                        }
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

    private void showBottomSheetDialog(int position) {
        // A new dialog fragment is built on each tap and shown through the activity's fragment
        // manager under a fixed tag.
        mDialogFragment = new CommentBottomSheetDialogFragment();
        Bundle bundle = new Bundle();
        // The dialog receives the post id under the key "id"; that is the id later carried back in
        // CircleCommentEvent.
        bundle.putInt("id", mAdapter.getItem(position).getPostId());
        // The token is added only when present, so the dialog sees no "token" key rather than an
        // empty one.
        if (!TextUtils.isEmpty(token)) {
            bundle.putString("token", token);
        }
        mDialogFragment.setArguments(bundle);
        mDialogFragment.show(getActivity().getSupportFragmentManager(), "CommentBottomSheetDialogFragment");

    }

    /**
     * Delivered on the main thread, so the adapter can be changed directly here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCircleCommentEvent(CircleCommentEvent event) {
        if (event != null) {
            List<CircleEntity> list = mAdapter.getData();

            for (int i = 0; i < list.size(); i++) {
                CircleEntity entity = list.get(i);
                // Only the first row with the event's post id is updated, then the loop stops.
                if (event.id == entity.getPostId()) {
                    if (entity.getIsComment() == 0) {
                        entity.setIsComment(1);
                    }
                    // Each event adds exactly one to the comment count and marks the post as
                    // commented on.
                    entity.setCommentCount(entity.getCommentCount() + 1);
                    mAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() disposes the pending requests but keeps the container usable, so requests made
        // after the view is recreated can still be added.
        mDisposables.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in onDestroy to pair with the registration in onActivityCreated, so events
        // stop reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
