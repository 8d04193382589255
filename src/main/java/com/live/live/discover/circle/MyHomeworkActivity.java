/*
 * Lists the user's homework submissions from the my-homework endpoint as a paged list, ten per
 * page, with pull-to-refresh and tap-to-load-more. getList fetches a page and parses it on the io
 * thread, then hands it to setRecord, which replaces the adapter rows on refresh and appends them
 * otherwise. A like tap calls operateLike, which updates the tapped row once the server answers. A
 * comment tap opens a bottom sheet that carries the token fetched by getImageToken. Comment events
 * from EventBus are matched back to rows by submit id, so the register call in baseInitialization
 * must be paired with the unregister in onDestroy.
 */
package com.live.live.discover.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.BASE_REQ;
import com.live.live.R;
import com.live.live.commom.BaseActivity;
import com.live.live.commom.entity.SubmitHomeworkEntity;
import com.live.live.commom.event.CircleCommentEvent;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.T;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.commom.utils.WordUtil;
import com.live.live.discover.common.HomeworkDetailTwoAdapter;
import com.live.live.discover.view.CommentBottomSheetDialogFragment;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的作业
 */
public class MyHomeworkActivity extends BaseActivity {

    private SmartRefreshLayout smart_rl;
    private RecyclerView recyclerView;

    private HomeworkDetailTwoAdapter mAdapter;
    /**
     * Filled asynchronously by getImageToken and null until that request succeeds;
     * showBottomSheetDialog passes it on only when it is non-empty.
     */
    private String token;
    /**
     * A new fragment replaces this one on every comment tap, so only the latest is kept.
     */
    private CommentBottomSheetDialogFragment mDialogFragment;

    /**
     * Starts this screen from any Context with no extras.
     */
    public static void forward(Context context) {
        Intent intent = new Intent(context, MyHomeworkActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void baseInitialization() {
        // Registered here and unregistered in onDestroy, so comment events reach the list.
        EventBus.getDefault().register(this);
    }

    @Override
    public int setR_Layout() {
        return R.layout.activity_my_news;
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx(WordUtil.getString(getMContext(), R.string.my_homework_title));
        smart_rl = findViewById(R.id.smart_rl);
        smart_rl.setRefreshHeader(new ClassicsHeader(this));
        smart_rl.setRefreshFooter(new ClassicsFooter(this));
        // The next page loads only on an explicit pull-up, never just because the end of the list
        // scrolls into view.
        smart_rl.setEnableAutoLoadMore(false);
        smart_rl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                //上拉加载
                int page;
                // The next page number comes from the loaded row count at ten per page. With 20
                // rows the page is 20/10+1 = 3. With 25 rows, a partial last page, it is 25/10+2 =
                // 4. An empty list gives page 1.
                if (mAdapter.getItemCount() % 10 > 0) {
                    page = mAdapter.getItemCount() / 10 + 2;
                } else {
                    page = mAdapter.getItemCount() / 10 + 1;
                }
                getList(page, false);
                // Closes the footer after 500 ms whatever the response is; setRecord finishes it
                // again, or marks no more data, when the result arrives.
                smart_rl.finishLoadMore(500);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                //下拉刷新
                getList(1, true);
                // Closes the header after 500 ms even if the request is still running or fails.
                smart_rl.finishRefresh(500);
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty; rows arrive only through setRecord.
        mAdapter = new HomeworkDetailTwoAdapter(R.layout.item_homework_detail_two, new ArrayList<>());
        mAdapter.setOnOperateItemClick(new HomeworkDetailTwoAdapter.OnOperateItemClick() {
            @Override
            public void doLike(int position) {
                // Reads the row's current like flag and submit id at click time and passes its
                // position, so that same position is updated on success.
                operateLike(position, mAdapter.getItem(position).getIsLike(), mAdapter.getItem(position).getSubmitId());
            }

            @Override
            public void onComment(int position) {
                showBottomSheetDialog(position);
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void doBusiness() {
        // The token request and the first page load run at the same time; neither waits for the
        // other.
        getImageToken();
        getList(1, true);
    }

    /**
     * 获取列表
     *
     * @param pageIndex
     */
    private void getList(int pageIndex, boolean isRefresh) {
        // Requests one page of ten. The response's data object holds a JSON string whose records
        // array is parsed into entities.
        BASE_REQ req = new BASE_REQ(NET_URL.GET_MY_HOMEWORK_LIST);
        req.pageIndex = String.valueOf(pageIndex);
        req.pageSize = String.valueOf(10);
        // The subscription starts on the main thread and parsing moves to the io thread. Results
        // come back on the main thread because setRecord touches views.
        OkHttpClientImp.get(req).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {

            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).map(new Function<IRespones, List<SubmitHomeworkEntity>>() {
            @Override
            public List<SubmitHomeworkEntity> apply(IRespones s) throws Exception {
                // Throws if obj or its records field is not valid JSON. That ends the stream in
                // onError, which shows the exception message as a toast.
                return JSON.parseArray(JSON.parseObject(s.getData().getObj()).getString("records"), SubmitHomeworkEntity.class);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<SubmitHomeworkEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<SubmitHomeworkEntity> s) {
                setRecord(s, isRefresh);
            }

            @Override
            public void onError(Throwable e) {
                // A failure leaves the rows as they were; the indicator has already been closed by
                // the 500 ms timeout in the listener.
                T.showLong(getMContext(), e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 设置列表
     *
     * @param list
     * @param isRefresh
     */
    private void setRecord(List<SubmitHomeworkEntity> list, boolean isRefresh) {
        // On refresh, an empty result hides the list but leaves the previous adapter data in
        // place. A non-empty result replaces every row.
        if (isRefresh) {
            smart_rl.finishRefresh();
            if (ToolUtils.isListNull(list)) {
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                mAdapter.setNewData(list);
            }
        } else {
            // On load-more, an empty page marks the footer as having no more data; otherwise the
            // rows are appended after the existing ones.
            if (ToolUtils.isListNull(list)) {
                smart_rl.finishLoadMoreWithNoMoreData();
            } else {
                smart_rl.finishLoadMore();
                mAdapter.addData(list);
            }
        }
    }

    /**
     * 点赞
     *
     * @param position
     * @param status
     */
    private void operateLike(int position, int status, int submitId) {
        // Sends likeType 1 when the row is not liked (status 0) and 2 for any other status.
        // forumType is fixed at 2 and the submit id goes as forumId.
        BASE_REQ req = new BASE_REQ(NET_URL.DO_LIKE_FOR_CIRCLE);
        req.getReqBody().put("forumId", submitId);
        if (status == 0) {
            req.getReqBody().put("likeType", 1);
        } else {
            req.getReqBody().put("likeType", 2);
        }
        req.getReqBody().put("forumType", 2);
        OkHttpClientImp.post(req).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {

            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).map(new Function<IRespones, String>() {
            @Override
            public String apply(IRespones s) throws Exception {
                // Only the server's message is kept; it is shown as a toast after the row is
                // updated.
                return s.getData().getMsg();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String s) {
                // The local row changes only after the server accepts, and its flag is flipped
                // from its current value. A row at 0 with 4 likes becomes 1 with 5. A liked row
                // with 0 likes stays at 0 rather than going negative.
                int likecout = mAdapter.getData().get(position).getLikeCount();
                if (mAdapter.getItem(position).getIsLike() == 0) {
                    mAdapter.getData().get(position).setIsLike(1);
                    likecout++;
                } else {
                    mAdapter.getData().get(position).setIsLike(0);
                    if (likecout > 0) {
                        likecout--;
                    }
                }
                mAdapter.getData().get(position).setLikeCount(likecout);
                // A non-null payload sends the row through RecyclerView's payload-aware bind path
                // instead of a full rebind.
                mAdapter.notifyItemChanged(position, "payload");
                T.showLong(getMContext(), s);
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
     * 获取token
     */
    private void getImageToken() {
        // Fetches the token once per screen; obj is stored as-is in token on the main thread.
        OkHttpClientImp.get(new BASE_REQ(NET_URL.GET_QINIU)).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {

            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).map(new Function<IRespones, String>() {
            @Override
            public String apply(IRespones s) throws Exception {
                return s.getData().getObj();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String s) {
                token = s;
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

    private void showBottomSheetDialog(int i) {
        mDialogFragment = new CommentBottomSheetDialogFragment();
        Bundle bundle = new Bundle();
        // The sheet gets the submission id, the token if one has arrived, and type 2. If the token
        // request failed or is still pending, the token key is simply absent.
        bundle.putInt("id", mAdapter.getItem(i).getSubmitId());
        if (!TextUtils.isEmpty(token)) {
            bundle.putString("token", token);
        }
        bundle.putInt("type", 2);
        mDialogFragment.setArguments(bundle);
        mDialogFragment.show(getSupportFragmentManager(), "CommentBottomSheetDialogFragment");
    }

    /**
     * eventbus
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCircleCommentEvent(CircleCommentEvent event) {
        // Runs on the main thread because it changes adapter rows. Only the first row whose submit
        // id equals event.id is updated: its comment flag becomes 1 and its count rises by one,
        // for example 3 to 4. Events for ids not in the list change nothing.
        if (event != null) {
            List<SubmitHomeworkEntity> data = mAdapter.getData();
            for (int i = 0; i < data.size(); i++) {
                SubmitHomeworkEntity item = data.get(i);
                if (event.id == item.getSubmitId()) {
                    if (item.getIsComment() == 0) {
                        item.setIsComment(1);
                    }
                    item.setCommentCount(item.getCommentCount() + 1);
                    mAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without unregistering, EventBus would keep a reference to this destroyed instance and
        // keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }
}
