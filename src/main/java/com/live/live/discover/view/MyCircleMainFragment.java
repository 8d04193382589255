/*
 * Lists the signed-in user's own circle posts fetched with type 1, paged 10 at a time, with
 * pull-to-refresh, manual load-more and per-row like, comment and delete. A refresh or the first
 * load asks for page 1 and replaces the adapter data; load-more derives the next page from the row
 * count and appends. Replies are parsed on an io thread and applied on the main thread, and like
 * and delete replies locate their row by post id rather than by the tapped position. Pending
 * requests are held in one CompositeDisposable cleared in onDestroyView, and a CircleCommentEvent
 * from EventBus bumps the matching row's comment count.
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
import com.live.live.discover.common.MyCircleMainAdapter;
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
 * 我发布的动态
 */
public class MyCircleMainFragment extends Fragment {

    private View mRootView;
    private RecyclerView recyclerView;
    /**
     * The adapter's data list holds all loaded posts and is what page numbers, id lookups and
     * comment events work from.
     */
    private MyCircleMainAdapter mAdapter;
    private SmartRefreshLayout smart_rl;
    private CommentBottomSheetDialogFragment mDialogFragment;
    /**
     * Shared by the list, like and delete requests so they can all be dropped at once when the
     * view goes away.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * Comes from the fragment arguments and is handed to the comment dialog only when not empty.
     */
    private String token;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent the root's layout_* attributes are ignored when inflating.
        mRootView = inflater.inflate(R.layout.fragment_my_circle_main, null);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registering an already registered subscriber makes EventBus throw, which this guard
        // avoids if onActivityCreated runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // getArguments() returns null when no bundle was set, so callers must always supply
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
                // Next page at 10 rows per page: 10 rows gives 10 / 10 + 1 = 2; 17 rows has a
                // remainder of 7, so 17 / 10 + 2 = 3.
                int pageNum = (mAdapter.getItemCount() % 10 > 0) ? mAdapter.getItemCount() / 10 + 2 : mAdapter.getItemCount() / 10 + 1;
                getList(pageNum, false);

                // getList does not block, so this closes the footer 500 ms later regardless of the
                // reply; setRecord may close it earlier when data arrives.
                smart_rl.finishLoadMore(500);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Always page 1, and the reply replaces rather than extends the list.
                getList(1, true);
                smart_rl.finishRefresh(500);
            }
        });
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Begins empty and is only filled by setRecord.
        mAdapter = new MyCircleMainAdapter(R.layout.item_my_circle_main, new ArrayList<CircleEntity>());
        mAdapter.setOnOperateItemClick(new MyCircleMainAdapter.OnOperateItemClick() {
            @Override
            public void doLike(final int position) {
                // Passes the row's like state at tap time, which decides whether the request likes
                // or unlikes.
                operateLike(position, mAdapter.getItem(position).getIsLike(), mAdapter.getItem(position).getPostId());
            }

            @Override
            public void onComment(final int position) {
                showBottomSheetDialog(position);
            }

            @Override
            public void doDelete(final int position) {
                // The post id is taken from the row when it is tapped.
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
        // The page size of 10 set here is the same 10 that onLoadMore divides by; changing one
        // without the other breaks the page numbers.
        GET_MY_CIRCLE_LIST_REQ mReq = new GET_MY_CIRCLE_LIST_REQ(NET_URL.GET_MY_CIRCLE_LIST);
        mReq.pageIndex = pageNum;
        mReq.pageSize = 10;
        mReq.type = 1;
        // Subscribe on the main thread, parse on an io thread, then return to the main thread for
        // setRecord and toasts.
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
                        // Expects the obj string to be a JSON object with a "records" array of
                        // posts; a parse failure is delivered to onError and shown as a toast.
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
                        // isPull comes from the call site and tells setRecord whether to replace
                        // or append.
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
     * Sends the delete for one post; the row is removed only after a reply arrives.
     */
    private void delete(final int position, final int postId) {
        BASE_REQ req = new BASE_REQ(NET_URL.DELETE_CIRCLE);
        req.getReqBody().put("postId", postId);

        // No parsing happens here, so every stage stays on the main thread.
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
                        // Any emitted response removes the row with this post id if it is still
                        // listed; only an error leaves it in place.
                        int index = indexOfPost(postId);
                        if (index >= 0) {
                            mAdapter.remove(index);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The row stays listed and the error message is shown as a long toast.
                        T.showLong(getActivity(), e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Applies a fetched page: on refresh it replaces the rows, on load-more it appends them.
     */
    private void setRecord(List<CircleEntity> o, boolean isPull) {
        if (isPull) {
            smart_rl.finishRefresh();
            // A refresh that returns no posts hides the list but does not clear the adapter's old
            // rows.
            if (ToolUtils.isListNull(o)) {
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                mAdapter.setNewData(o);
            }
        } else {
            if (ToolUtils.isListNull(o)) {
                // A load-more that returns nothing switches the footer to its no-more-data state,
                // blocking further load-more until a refresh.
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
        // The server is told the target state up front; the local row changes only when the reply
        // comes back.
        BASE_REQ req = new BASE_REQ(NET_URL.DO_LIKE_FOR_CIRCLE);
        req.getReqBody().put("forumId", postId);

        // 0 means not liked yet, so likeType 1 likes; any other value sends 2 to unlike.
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
                        // Looks the post up again by id, since rows may have moved or vanished
                        // since the tap; an unknown id ends the handler without changes.
                        int index = indexOfPost(postId);
                        if (index < 0) {
                            return;
                        }
                        int count = mAdapter.getData().get(index).getLikeCount();

                        // Toggles from the row's current flag: a row with 3 likes goes to 4 when
                        // liked, or to 2 when unliked.
                        if (mAdapter.getItem(index).getIsLike() == 0) {
                            mAdapter.getData().get(index).setIsLike(1);
                            mAdapter.getData().get(index).setLikeCount(count + 1);
                        } else {
                            mAdapter.getData().get(index).setIsLike(0);
                            // Unliking never pushes the count below 0.
                            if (count > 0) {
                                mAdapter.getData().get(index).setLikeCount(count - 1);
                            }
                        }
                        // The payload argument requests a partial rebind of just this row.
                        mAdapter.notifyItemChanged(index, "payload");
                        // The message from the response is shown to the user after the row is
                        // updated.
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
     * Returns the first position whose post id matches, scanning from the top, or -1 if the post
     * is not loaded.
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

    private void showBottomSheetDialog(int position) {
        // Each tap builds a new dialog, shown under a fixed tag on the activity's fragment
        // manager.
        mDialogFragment = new CommentBottomSheetDialogFragment();
        Bundle bundle = new Bundle();
        // The post id goes under "id", the same id that comes back in CircleCommentEvent.
        bundle.putInt("id", mAdapter.getItem(position).getPostId());
        // Empty or null tokens are left out of the bundle altogether.
        if (!TextUtils.isEmpty(token)) {
            bundle.putString("token", token);
        }
        mDialogFragment.setArguments(bundle);
        mDialogFragment.show(getActivity().getSupportFragmentManager(), "CommentBottomSheetDialogFragment");

    }

    /**
     * EventBus calls this on the main thread, so the adapter can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCircleCommentEvent(CircleCommentEvent event) {
        if (event != null) {
            List<CircleEntity> list = mAdapter.getData();

            for (int i = 0; i < list.size(); i++) {
                CircleEntity entity = list.get(i);
                // Stops at the first matching row, so only one row is changed per event.
                if (event.id == entity.getPostId()) {
                    if (entity.getIsComment() == 0) {
                        entity.setIsComment(1);
                    }
                    // The post is marked as commented on and its count goes up by one for each
                    // event.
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
        // clear() disposes pending requests while leaving the container reusable for a recreated
        // view.
        mDisposables.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated so a destroyed fragment no longer
        // receives comment events.
        EventBus.getDefault().unregister(this);
    }
}
