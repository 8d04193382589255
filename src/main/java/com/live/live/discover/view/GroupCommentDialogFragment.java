/*
 * Shows a bottom dialog that lists the comments on one post page by page, posts a new comment or a
 * reply with an optional picture, and toggles likes. The post id, entry type and upload token come
 * from the arguments in onActivityCreated, after which initUI wires the buttons and initData
 * builds the adapter and loads page 1. A picture goes from openPicsSelect to onActivityResult to
 * compressImage, which stores the result in img. Sending then uploads img to Qiniu before
 * doComment. Every request is added to mDisposables, which is cleared in onDestroyView.
 */
package com.live.live.discover.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.BASE_REQ;
import com.live.live.NET.REQ.GET_COMMENT_LIST_REQ;
import com.live.live.R;
import com.live.live.commom.constant.MyApplication;
import com.live.live.commom.entity.CircleCommentEntity;
import com.live.live.commom.event.CircleCommentEvent;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.Glide4Engine;
import com.live.live.commom.utils.ResourceUtils;
import com.live.live.commom.utils.T;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.commom.utils.WordUtil;
import com.live.live.discover.common.GroupCommentAdapter;
import com.netease.neliveplayer.playerkit.common.utils.StorageUtil;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class GroupCommentDialogFragment extends DialogFragment {

    protected View mRootView;
    private RecyclerView recyclerView;
    private SmartRefreshLayout smart_rl;
    private TextView tv_send;
    private ImageView iv_img;
    private EditText et_comment;
    private GroupCommentAdapter adapter;
    public static final int ENTER_TYPE_GROUP = 1;
    public static final int ENTER_TYPE_USER = 2;
    /**
     * Sent as forumType with each new comment; only ENTER_TYPE_USER in the arguments changes it
     * from the group default.
     */
    private int mType = ENTER_TYPE_GROUP;
    /**
     * Post id from the arguments, used as forumId for listing, for commenting and in the
     * CircleCommentEvent.
     */
    private int mId;
    /**
     * Id of the comment being replied to; any value above 0 puts the dialog in reply mode, and a
     * successful post sets it back to 0.
     */
    private int mPid;
    /**
     * Qiniu upload token; when it is empty the picture button does nothing.
     */
    private String mToken;
    /**
     * Compressed picture waiting to be attached, or null when none was picked.
     */
    private File img;
    private Dialog dialog;
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The view is inflated without a parent because it becomes the dialog's content view on
        // the next lines.
        mRootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_group_comment, null);
        dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setContentView(mRootView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.bottomToTopAnim);
        // The window fills the width, is 400dp tall and sits at the bottom of the screen.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = ResourceUtils.dp2px(getActivity(), 400);
        lp.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment must be created with an arguments bundle; getInt gives 0 for a missing key,
        // and any type other than ENTER_TYPE_USER counts as a group.
        mId = getArguments().getInt("id");
        if (getArguments().getInt("type") == ENTER_TYPE_USER) {
            mType = ENTER_TYPE_USER;
        } else {
            mType = ENTER_TYPE_GROUP;
        }
        mToken = getArguments().getString("token");
        // initUI must run first, since initData uses smart_rl, recyclerView and iv_img, which
        // initUI looks up.
        initUI();
        initData();
    }

    private void initUI() {
        smart_rl = mRootView.findViewById(R.id.smart_rl);
        recyclerView = mRootView.findViewById(R.id.recyclerView);
        tv_send = mRootView.findViewById(R.id.tv_send);
        iv_img = mRootView.findViewById(R.id.iv_img);
        et_comment = mRootView.findViewById(R.id.et_comment);
        mRootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text blocks sending even when a picture has been picked.
                if (TextUtils.isEmpty(et_comment.getText().toString())) {
                    T.showShort(getActivity(), WordUtil.getString(getActivity(), R.string.circle_send_content_empty));
                    return;
                }
                // A reply never carries a picture, so any picked file is not uploaded.
                if (mPid > 0) {
                    doComment("");
                } else if (img != null) {
                    // Uploads with a null key, and the key in the upload response becomes the
                    // comment's image key.
                    MyApplication.getApplication().getUpLoadManager().put(img, null, mToken, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            try {
                                if (info.isOK()) {
                                    doComment(response.getString("key"));
                                } else {
                                    T.showShort(getActivity(), "上传失败");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, null);
                } else {
                    doComment("");
                }
            }
        });
        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mToken)) {
                    openPicsSelect();
                }
            }
        });
    }

    private void initData() {
        // Pull-to-refresh is turned off; the list only grows through load-more and is reloaded
        // after a post.
        smart_rl.setEnableRefresh(false);
        smart_rl.setRefreshFooter(new ClassicsFooter(getActivity()));
        smart_rl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Works out the next page from the row count, with 10 rows per page: 20 rows gives
                // 20 / 10 + 1 = page 3, and 25 rows gives 25 / 10 + 2 = page 4.
                int page = adapter.getItemCount() % 10 > 0 ? adapter.getItemCount() / 10 + 2 : adapter.getItemCount() / 10 + 1;
                getList(page, false);
                // Closes the footer after 500 ms whatever the result; setRecord also finishes it
                // when the data arrives.
                smart_rl.finishLoadMore(500);
            }
        });
        adapter = new GroupCommentAdapter(R.layout.item_group_comment, new ArrayList<CircleCommentEntity>());
        adapter.setOnCommentOperateListener(new GroupCommentAdapter.OnCommentOperateListener() {
            @Override
            public void onReplayClick(int commentId, String name) {
                // Enters reply mode: the picture button is hidden because doComment sends
                // parentCommentId instead of imgs.
                mPid = commentId;
                iv_img.setVisibility(View.GONE);
                ToolUtils.showInput(et_comment, getActivity());
                if (!TextUtils.isEmpty(name)) {
                    et_comment.setHint("回复" + name);
                }
            }

            @Override
            public void onLikeClick(int position, boolean isLike) {
                doLike(position);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // Loads the first page in refresh mode, so the adapter's data is replaced.
        getList(1, true);
    }

    @Override
    public void onDestroyView() {
        // clear disposes pending requests so their callbacks never touch views that are gone, and
        // it leaves the container usable if the view is created again.
        mDisposables.clear();
        super.onDestroyView();
    }
    
    public void openPicsSelect() {
        // Lets the user pick one image or take a photo; the result comes back to onActivityResult
        // under request code 205.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .capture(true)//选择照片时，是否显示拍照
                .captureStrategy(
                        new CaptureStrategy(true, "com.pribenix.live.fileProvider"))
                .maxSelectable(1)
                .gridExpectedSize(ResourceUtils.dp2px(getActivity(), 120))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new Glide4Engine())
                .originalEnable(true)
                .maxOriginalSize(10)
                .showSingleMediaType(true)
                .forResult(205);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the result of the picker call above is handled; a cancel or empty result leaves img
        // as it was.
        if (requestCode == 205 && resultCode == Activity.RESULT_OK && data != null) {
            List<String> selects = Matisse.obtainPathResult(data);
            if (selects != null && selects.size() > 0) {
                compressImage(selects);
            }
        }
    }

    private void compressImage(List<String> selects) {
        // Luban compresses into the app cache directory in the background; each success replaces
        // img. An error leaves img unchanged, and until compression ends a send posts without the
        // new picture.
        Luban.with(getActivity())
                .load(selects)
                .setTargetDir(StorageUtil.getAppCacheDir(getActivity()))
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        if (file != null) {
                            img = file;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }).launch();
    }
    
    public void getList(final int pageIndex, final boolean isRefresh) {
        GET_COMMENT_LIST_REQ req = new GET_COMMENT_LIST_REQ(NET_URL.GET_COMMENT_LIST);
        req.pageIndex = pageIndex;
        // Page size 10 matches the divisor used in onLoadMore.
        req.pageSize = 10;
        req.forumId = mId;
        // memberId is sent only when a user id is stored.
        if (!TextUtils.isEmpty(ToolUtils.getUserId())) {
            req.memberId = Integer.valueOf(ToolUtils.getUserId());
        }
        // The request is subscribed on the main thread, parsed on an io thread and delivered back
        // on the main thread.
        OkHttpClientImp.get(req).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io())
                .map(new Function<IRespones, List<CircleCommentEntity>>() {
                    @Override
                    public List<CircleCommentEntity> apply(IRespones respones) throws Exception {
                        // The response's data object holds a JSON string whose "records" array is
                        // parsed into comment entities.
                        return JSON.parseArray(JSON.parseObject(respones.getData().getObj()).getString("records"), CircleCommentEntity.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CircleCommentEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(List<CircleCommentEntity> list) {
                        setRecord(list, isRefresh);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any network or parse failure is shown as a long toast of its message.
                        T.showLong(getActivity(), e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void setRecord(List<CircleCommentEntity> list, boolean isRefresh) {
        // On refresh an empty result hides the list instead of clearing the adapter, so old rows
        // remain underneath.
        if (isRefresh) {
            smart_rl.finishRefresh();
            if (ToolUtils.isListNull(list)) {
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                adapter.setNewData(list);
            }
        } else {
            if (ToolUtils.isListNull(list)) {
                // On load-more an empty page marks the footer as having no more data.
                smart_rl.finishLoadMoreWithNoMoreData();
            } else {
                smart_rl.finishLoadMore();
                adapter.addData(list);
            }
        }
    }
    
    /**
     * Builds the comment body: forumId, content, forumType and either parentCommentId for a reply
     * or imgs holding the upload key, which is empty when there is no picture.
     */
    public void doComment(String imgKey) {
        BASE_REQ req = new BASE_REQ(NET_URL.DO_COMMENT);
        req.getReqBody().put("forumId", mId);
        req.getReqBody().put("content", et_comment.getText().toString());
        if (mPid > 0) {
            req.getReqBody().put("parentCommentId", mPid);
        } else {
            req.getReqBody().put("imgs", imgKey);
        }
        req.getReqBody().put("forumType", mType);
        OkHttpClientImp.post(req).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io())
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
                    public void onNext(String msg) {
                        // After a successful post, the input, the picked file and reply mode are
                        // cleared and other screens are told that this post's comments changed. The
                        // list is then reloaded from page 1 so the new comment shows.
                        et_comment.setText("");
                        img = null;
                        mPid = 0;
                        iv_img.setVisibility(View.VISIBLE);
                        EventBus.getDefault().post(new CircleCommentEvent(mId));
                        getList(1, true);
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
     * The like type is chosen from the row's state at request time: 1 likes a row with isLike 0,
     * and 0 cancels a like.
     */
    public void doLike(final int position) {
        BASE_REQ req = new BASE_REQ(NET_URL.DO_LIKE_FOR_COMMENT);
        req.getReqBody().put("commentId", adapter.getItem(position).getCommentId());
        if (adapter.getItem(position).getIsLike() == 0) {
            //点赞
            req.getReqBody().put("likeType", 1);
        } else {
            //取消点赞
            req.getReqBody().put("likeType", 0);
        }
        OkHttpClientImp.post(req).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io())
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
                    public void onNext(String msg) {
                        // After the server accepts the change, the row is flipped locally. For
                        // example, a row with 3 likes and isLike 0 becomes 4 likes and isLike 1.
                        // An unlike never takes the count below 0.
                        int likeCount = adapter.getData().get(position).getLikeCount();
                        if (adapter.getItem(position).getIsLike() == 0) {
                            adapter.getData().get(position).setIsLike(1);
                            likeCount++;
                        } else {
                            adapter.getData().get(position).setIsLike(0);
                            if (likeCount > 0) {
                                likeCount--;
                            }
                        }
                        adapter.getData().get(position).setLikeCount(likeCount);
                        // Passing a payload tells RecyclerView this is a partial change, so the
                        // row's view holder is rebound with that payload.
                        adapter.notifyItemChanged(position, "payload");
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
}
