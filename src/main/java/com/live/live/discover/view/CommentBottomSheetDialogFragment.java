/*
 * Shows a full-height bottom sheet that lists the comments on one forum item ten at a time, and
 * lets the user post a top-level comment with an optional picture, reply to a comment, or toggle a
 * like. onActivityCreated reads the forum id, type and upload token from the arguments and then
 * loads page 1. Posts go through a separate input dialog. A chosen picture runs from the Matisse
 * picker through onActivityResult and Luban compression into img, and is uploaded when the comment
 * is sent so that the returned key reaches doComment. mPid is shared by the click handlers and
 * doComment and decides whether a post is a reply.
 */
package com.live.live.discover.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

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

public class CommentBottomSheetDialogFragment extends BottomSheetDialogFragment {
    protected View mRootView;
    private int mId;
    /**
     * Forum type sent with every comment; onActivityCreated sets it to 2 only when the "type"
     * argument is 2, and to 1 for any other value.
     */
    private int mType = 1;
    /**
     * Upload token from the "token" argument, used both by the input dialog and by the picture
     * upload in onComment.
     */
    private String mToken;


    /**
     * Returns the full display height in pixels, used as the sheet's peek height.
     */
    private int getWindowHeight(Context context) {
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        return dm.heightPixels;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //初始化视图
        mRootView = LayoutInflater.from(getActivity()).inflate(R.layout.bottom_group_comment, null);
        //初始化 Dialogg
        BottomSheetDialog dialog = new BottomSheetDialog(getActivity(), R.style.dialog);
        dialog.setContentView(mRootView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.bottomToTopAnim);
        //在这个地方拿到了BottomSheetBehavior，控制高度可变。
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) mRootView.getParent());
        // A peek height equal to the whole screen height makes the sheet open fully expanded
        // instead of half-way.
        behavior.setPeekHeight(getWindowHeight(getActivity()));
        // With hiding disabled, dragging down cannot collapse the sheet to nothing; it closes only
        // through cancel, a touch outside, or the close button.
        behavior.setHideable(false);

        return dialog;
    }

    private RecyclerView recyclerView;
    private GroupCommentAdapter mAdapter;
    private SmartRefreshLayout smartRl;
    private InputTextMsgDialog inputTextMsgDialog;
    /**
     * Compressed picture waiting to be attached to the next top-level comment; cleared after a
     * comment posts successfully.
     */
    private File img;
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments() must be non-null and carry "id", "type" and "token" before the first list
        // request goes out.
        mId=getArguments().getInt("id");
        if(getArguments().getInt("type")==2){
            mType=2;
        }else {
            mType=1;
        }
        mToken=getArguments().getString("token");
        initView();
        initData();
    }

    private void initView() {
        mRootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mRootView.findViewById(R.id.et_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // a new top-level comment is not a reply
                mPid=0;
                initInputTextMsgDialog(0,true,"");
            }
        });

        smartRl=(SmartRefreshLayout)mRootView.findViewById(R.id.smart_rl);
        // Pull-to-refresh is off; the list reloads page 1 only in initData and after a successful
        // post, so this layout is used only for loading more.
        smartRl.setEnableRefresh(false);
        smartRl.setRefreshFooter(new ClassicsFooter(getActivity()) );
        smartRl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The next page number comes from how many items are already shown, at 10 per
                // page. With 20 items, 20 % 10 is 0, so page 20/10+1 = 3 is requested; with 23
                // items the remainder branch gives 23/10+2 = 4.
                int page=mAdapter.getItemCount()%10>0?(mAdapter.getItemCount()/10+2):(mAdapter.getItemCount()/10+1);
                getList(page,false);
                // Closes the footer animation after 500 ms whether or not the request has
                // answered; setRecord also finishes it when data arrives.
                smartRl.finishLoadMore(500);
            }
        });

        recyclerView = (RecyclerView) mRootView.findViewById(R.id.recyclerView);
        mAdapter=new GroupCommentAdapter(R.layout.item_group_comment,new ArrayList<CircleCommentEntity>());
        mAdapter.setOnCommentOperateListener(new GroupCommentAdapter.OnCommentOperateListener() {
            @Override
            public void onReplayClick(int position,String name) {
                // Remembers the tapped position as the parent for doComment, where any value above
                // 0 makes the post a reply.
                mPid=position;
                initInputTextMsgDialog(position,false,name);
            }

            @Override
            public void onLikeClick(int position, boolean isLike) {
                doLike(position);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mAdapter);

    }


    private void initData(){
        getList(1,true);
    }

    /**
     * Requests one page of 10 comments for the forum. The response's data object is parsed with
     * fastjson, and its "records" array becomes CircleCommentEntity items, which setRecord either
     * installs as fresh data or appends.
     */
    public void getList(final int page, final boolean isRefresh){
        GET_COMMENT_LIST_REQ req=new GET_COMMENT_LIST_REQ(NET_URL.GET_COMMENT_LIST);
        req.pageIndex=page;
        req.pageSize=10;
        req.forumId=mId;
        // memberId is sent only when a user id is stored; Integer.valueOf throws
        // NumberFormatException if that id is not numeric.
        if(!TextUtils.isEmpty(ToolUtils.getUserId())){
            req.memberId=Integer.valueOf(ToolUtils.getUserId());
        }
        OkHttpClientImp.get(req).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {

            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, List<CircleCommentEntity>>() {
                    @Override
                    public List<CircleCommentEntity> apply(IRespones iRespones) throws Exception {
                        com.alibaba.fastjson.JSONObject jsonObject= JSON.parseObject(iRespones.getData().getObj());
                        return JSON.parseArray(jsonObject.getString("records"),CircleCommentEntity.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<List<CircleCommentEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<CircleCommentEntity> entityList) {
                setRecord(entityList,isRefresh);
            }

            @Override
            public void onError(Throwable e) {
                // Any failure, including a parse error inside map, ends up here and shows the
                // exception's message as a toast.
                T.showLong(getActivity(),e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * On a refresh, an empty or null list hides the RecyclerView and leaves the old adapter data
     * in place; on a load-more, an empty list marks the footer as having no more data, and a
     * non-empty one is appended.
     */
    public void setRecord(List<CircleCommentEntity> entityList,boolean isRefesh){
        if(isRefesh){
            smartRl.finishRefresh();
            if(ToolUtils.isListNull(entityList)){
                recyclerView.setVisibility(View.GONE);
            }else {
                recyclerView.setVisibility(View.VISIBLE);
                mAdapter.setNewData(entityList);
            }
        }else {
            if(ToolUtils.isListNull(entityList)){
                smartRl.finishLoadMoreWithNoMoreData();
            }else {
                smartRl.finishLoadMore();
                mAdapter.addData(entityList);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 205: image picker request
        if (requestCode == 205 && data != null) {
            List<String> imagePath = Matisse.obtainPathResult(data);
            if (imagePath != null && imagePath.size() > 0) {
                compressImage(imagePath);
            }
        }
    }


    /**
     * Luban writes compressed copies into the app cache directory and reports each result through
     * onSuccess; the picker allows one image, so img ends up holding that single file.
     */
    private void compressImage(List<String> files){
        Luban.with(getActivity())
                .load(files)
                .setTargetDir(StorageUtil.getAppCacheDir(getActivity()))
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // 压缩开始前调用，可以在方法内启动 loading UI
                    }

                    @Override
                    public void onSuccess(File file) {
                        if (file != null) {
                            img=file;
                            // The dialog may already be closed, in which case only img keeps the
                            // picture for the next post.
                            if(inputTextMsgDialog!=null){
                                inputTextMsgDialog.setImage(file.getPath());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用

                    }
                }).launch();
    }

    private int mPid;
    /*
     * 弹出输入框
     */
    private void initInputTextMsgDialog(int pid,boolean isPing,String name) {


        // Dismissing and nulling any old dialog first means the null check below always passes, so
        // each call builds a new dialog with the current pid, isPing and name.
        dismissInputDialog();
        if (inputTextMsgDialog == null) {
            inputTextMsgDialog = new InputTextMsgDialog(getActivity(), R.style.dialog2, mId, pid, mType, mToken,isPing,name,new InputTextMsgDialog.DoCommentCallback() {
                @Override
                public void onComment(final String content) {
                    // Replies are always sent without a picture; only top-level comments upload
                    // img.
                    if(mPid>0){
                        doComment(content,"");
                    }else {
                        if(img!=null){
                            // Uploads the compressed file with the token through the app's Qiniu
                            // upload manager. A null key lets the service name the file, and the
                            // "key" field of the JSON response is what doComment stores in "imgs".
                            MyApplication.getApplication().getUpLoadManager().put(img, null, mToken, new UpCompletionHandler() {
                                        @Override
                                        public void complete(String key, ResponseInfo info, JSONObject res) {
                                            try {
                                                if(info.isOK()){
                                                    doComment(content,res.getString("key"));
                                                }else {
                                                    // On a failed upload the comment is not posted, and
                                                    // img and the dialog are left as they were so the
                                                    // user can retry.
                                                    T.showShort(getContext(),"上传失败");
                                                }

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        }
                            }, null);
                        }else {
                            doComment(content,"");
                        }

                    }
                }

                @Override
                public void onImg() {
                    openPicsSelect();
                }
            });
        }

        inputTextMsgDialog.show();
    }

    /**
     * Posts the comment with the forum id, content and type. When mPid is above 0 it adds
     * "parentCommentId" and no images; otherwise it adds "imgs", which may be the empty string.
     */
    public void doComment(String content,String imgs){
        BASE_REQ req=new BASE_REQ(NET_URL.DO_COMMENT);
        req.getReqBody().put("forumId",mId);
        req.getReqBody().put("content",content);
        if(mPid>0){
            req.getReqBody().put("parentCommentId",mPid);
        }else {
            req.getReqBody().put("imgs",imgs);
        }
        req.getReqBody().put("forumType",mType);
        OkHttpClientImp.post(req).doOnSubscribe(new Consumer<Disposable>() {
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
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(String msg) {
                        // After a successful post the dialog closes and the picture is dropped. An
                        // event carrying the forum id lets other screens update, and page 1 is
                        // reloaded so the new comment appears.
                        dismissInputDialog();
                        img=null;
                        EventBus.getDefault().post(new CircleCommentEvent(mId));
                        getList(1,true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        T.showLong(getContext(),e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Toggles the like on the comment at position: likeType 1 is sent when the item is not liked
     * (isLike 0) and 0 otherwise. The local item changes only after the server answers.
     */
    public void doLike(final int position){
        BASE_REQ req=new BASE_REQ(NET_URL.DO_LIKE_FOR_COMMENT);
        req.getReqBody().put("commentId",mAdapter.getItem(position).getCommentId());
        if(mAdapter.getItem(position).getIsLike()==0){
            req.getReqBody().put("likeType",1);
        }else {
            req.getReqBody().put("likeType",0);
        }

        OkHttpClientImp.post(req).doOnSubscribe(new Consumer<Disposable>() {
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
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(String msg) {
                        // Flips the local state in the same direction as the request. For example,
                        // an unliked item with 5 likes becomes liked with 6, and a liked item with
                        // 0 likes becomes unliked and stays at 0, because the count never goes
                        // below zero.
                        int likeCount=mAdapter.getData().get(position).getLikeCount();
                        if(mAdapter.getItem(position).getIsLike()==0){
                            mAdapter.getData().get(position).setIsLike(1);
                            likeCount++;
                        }
                        else {
                            mAdapter.getData().get(position).setIsLike(0);
                            if(likeCount>0){
                                likeCount--;
                            }
                        }
                        mAdapter.getData().get(position).setLikeCount(likeCount);

                        // The non-null payload lets the adapter do a partial rebind of that row
                        // instead of a full one.
                        mAdapter.notifyItemChanged(position,"payload");
                    }

                    @Override
                    public void onError(Throwable e) {
                        T.showLong(getActivity(),e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    public void openPicsSelect() {


        // Opens the Matisse picker for exactly one image, with camera capture through the given
        // file provider authority. The result returns to this fragment's onActivityResult under
        // request code 205.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.pribenix.live.fileProvider"))
                .maxSelectable(1)
                .gridExpectedSize(ResourceUtils.dp2px(getContext(), 120))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new Glide4Engine())
                .originalEnable(true)
                .maxOriginalSize(10)
                .showSingleMediaType(true)
                .forResult(205);
    }

    /**
     * Both dismiss and cancel are called, and the field is cleared so that initInputTextMsgDialog
     * creates a new dialog on its next call.
     */
    private void dismissInputDialog() {
        if (inputTextMsgDialog != null) {
            if (inputTextMsgDialog.isShowing()) {
                inputTextMsgDialog.dismiss();
            }
            inputTextMsgDialog.cancel();
            inputTextMsgDialog = null;
        }
    }

}
