/*
 * Shows one homework assignment: its lecturer, title, validity period, requirements, attached
 * images and files, and a paged list of submissions from other members. Every server call is an
 * RxJava chain: the request is subscribed on the main thread, the response is parsed on the io
 * scheduler, and views are updated back on the main thread. The flow is ordered. getDetail stores
 * mEntity and only then loads the first submission page, because getList does nothing while
 * mEntity is null. EventBus events refresh the list after a new submission and bump comment counts
 * after a reply.
 */
package com.live.live.discover.circle;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.BASE_REQ;
import com.live.live.NET.REQ.GET_SUBMIT_HOMEWORK_LIST_REQ;
import com.live.live.R;
import com.live.live.commom.BaseActivity;
import com.live.live.commom.entity.HomeworkEntity;
import com.live.live.commom.entity.SubmitHomeworkEntity;
import com.live.live.commom.event.CircleCommentEvent;
import com.live.live.commom.event.SubmitHomeworkEvent;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.DialogUtil;
import com.live.live.commom.utils.DownloadUtil;
import com.live.live.commom.utils.GlideUtils;
import com.live.live.commom.utils.T;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.commom.utils.WordUtil;
import com.live.live.discover.common.HomeworkDetailOneAdapter;
import com.live.live.discover.common.HomeworkDetailTwoAdapter;
import com.live.live.discover.view.CommentBottomSheetDialogFragment;
import com.live.live.live.player.replay.ImageAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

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

public class HomeworkDetailActivity extends BaseActivity {
    private ImageView iv_avatar;//头像
    private TextView tv_name;//用户昵称
    private TextView tv_title;//标题
    private TextView tv_valid_time;//有效期
    private TextView tv_demand;//要求
    private TextView tv_count;//提交作业数量
    private RecyclerView rv_img;//图片
    private RecyclerView rv_file;//附件
    private RecyclerView rv_two;//提交记录
    private ImageAdapter mImageAdapter;//九宫格图片
    private HomeworkDetailOneAdapter mFileAdapter;
    private HomeworkDetailTwoAdapter mAdapterTwo;
    private SmartRefreshLayout smart_rl;

    /**
     * Read from the "homeworkId" extra; it is 0 when the extra is absent, and that value is still
     * sent as workId.
     */
    private int homeworkId;//作业id
    /**
     * Null until the detail request succeeds; the submit button, paging and submission refreshes
     * all check it and do nothing before then.
     */
    private HomeworkEntity mEntity;
    private Dialog mCompleteDialog;//保存成功弹框

    /**
     * Filled asynchronously by getImageToken; it may still be null when a comment sheet is opened,
     * in which case the sheet gets no "token" argument.
     */
    private String token;
    private CommentBottomSheetDialogFragment mDialogFragment;//回复评论弹框

    /**
     * Entry point for other screens; the extra key must match the one read in baseInitialization.
     */
    public static void forward(Context context, int homeworkId) {
        Intent intent = new Intent(context, HomeworkDetailActivity.class);
        intent.putExtra("homeworkId", homeworkId);
        context.startActivity(intent);
    }

    @Override
    public void baseInitialization() {
        EventBus.getDefault().register(this);
        homeworkId = getIntent().getIntExtra("homeworkId", 0);
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx(WordUtil.getString(this,R.string.homework_detail_title));

        // Created once and reused, shown after every successful attachment download.
        mCompleteDialog = DialogUtil.showCompleteDialog(getMContext(), false);
        iv_avatar = findViewById(R.id.iv_avatar);
        tv_name = findViewById(R.id.tv_name);
        tv_title = findViewById(R.id.tv_title);
        tv_valid_time = findViewById(R.id.tv_valid_time);
        tv_demand = findViewById(R.id.tv_demand);
        tv_count = findViewById(R.id.tv_count);
        rv_img = findViewById(R.id.rv_img);
        rv_file = findViewById(R.id.rv_file);

        mImageAdapter = new ImageAdapter(getMContext(), new ArrayList<>());
        // Images are laid out three per row.
        rv_img.setLayoutManager(new GridLayoutManager(getMContext(), 3));
        rv_img.setAdapter(mImageAdapter);

        mFileAdapter = new HomeworkDetailOneAdapter(R.layout.item_homework_detail_one, new ArrayList<>());
        mFileAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // Downloads only after the user confirms; the tapped position is captured as final
                // so the callbacks use the same item.
                DialogUtil.showSimpleDialog(getMContext(), "是否确定下载", new DialogUtil.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        final Dialog loadingDialog=DialogUtil.loadingDialog(getMContext(),"下载中");
                        loadingDialog.show();
                        // The file keeps the attachment's own name and goes under
                        // DownloadUtil.HOMEWORK_PATH; the loading dialog is dismissed on both
                        // success and failure.
                        DownloadUtil.get().download(getMContext(),mFileAdapter.getItem(position).getUrl(), DownloadUtil.HOMEWORK_PATH,mFileAdapter.getItem(position).getName(),new DownloadUtil.OnDownloadListener() {
                            @Override
                            public void onDownloadSuccess() {
                                loadingDialog.dismiss();
                                // The completion dialog is posted through runOnUiThread so it is
                                // shown on the UI thread whatever thread delivers the success
                                // callback.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mCompleteDialog.show();
                                    }
                                });
                            }

                            @Override
                            public void onDownloading(int progress) {

                            }

                            @Override
                            public void onDownloadFailed() {
                                loadingDialog.dismiss();
                            }
                        });
                    }
                });
            }
        });
        rv_file.setLayoutManager(new LinearLayoutManager(this));
        rv_file.setAdapter(mFileAdapter);

        smart_rl =findViewById(R.id.smart_rl);
        // Pull-to-refresh is off; the list only grows by manual load-more, and page 1 is reloaded
        // in code.
        smart_rl.setEnableRefresh(false);
        smart_rl.setRefreshFooter(new ClassicsFooter(getMContext()));
        smart_rl.setEnableAutoLoadMore(false);
        smart_rl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Derives the next page number from the row count with a page size of 10, matching
                // req.pageSize. For example, 20 rows gives 20/10+1 = 3, and 15 rows gives 15/10+2
                // = 3.
                int pageIndex=mAdapterTwo.getItemCount()%10>0?mAdapterTwo.getItemCount()/10+2:mAdapterTwo.getItemCount()/10+1;
                getList(pageIndex,false);
                // Closes the footer animation after 500 ms; setRecord also finishes it, or marks
                // no more data, when the response arrives.
                smart_rl.finishLoadMore(500);
            }
        });
        rv_two = findViewById(R.id.rv_two);
        mAdapterTwo = new HomeworkDetailTwoAdapter(R.layout.item_homework_detail_two, new ArrayList<>());
        mAdapterTwo.setOnOperateItemClick(new HomeworkDetailTwoAdapter.OnOperateItemClick() {
            @Override
            public void doLike(int position) {
                // Passes the row's current like flag so operateLike can choose between liking and
                // unliking.
                operateLike(position, mAdapterTwo.getItem(position).getIsLike(), mAdapterTwo.getItem(position).getSubmitId());
            }

            @Override
            public void onComment(int position) {
                showBottomSheetDialog(position);
            }
        });
        rv_two.setLayoutManager(new LinearLayoutManager(this));
        rv_two.setAdapter(mAdapterTwo);


        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting is allowed only when the stored VIP flag is exactly the string "1";
                // any other value, including null, shows the not-VIP tip.
                if("1".equals(ToolUtils.getIsVip())){
                    if(mEntity!=null){
                        // An isSubmit of 0 means this user has not submitted yet; any other value
                        // shows the already-submitted tip instead of opening the form.
                        if(mEntity.getIsSubmit()==0){
                            //未提交作业
                            HomeworkSubmitActivity.forward(getMContext(), mEntity.getWorkId());
                        }else{
                            T.showLong(getMContext(), WordUtil.getString(getMContext(),R.string.homework_submit_tip));
                        }
                    }
                }else{
                    T.showLong(getMContext(), WordUtil.getString(getMContext(),R.string.homework_not_vip_tip));
                }
            }
        });
    }

    @Override
    public void doBusiness() {
        // The two requests run independently; the token is needed only later, when a comment sheet
        // opens.
        getImageToken();
        getDetail();
    }

    /**
     * 获取详情
     */
    private void getDetail(){
        BASE_REQ req=new BASE_REQ(NET_URL.GET_HOMEWORK_DETAIL);
        // The detail endpoint is keyed by workId, so it uses the id passed in through the intent.
        req.getReqBody().put("workId",homeworkId);
        // subscribeOn(main) starts the request from the UI thread, the first observeOn moves JSON
        // parsing to the io scheduler, and the second observeOn returns to the main thread before
        // any view is touched.
        OkHttpClientImp.get(req).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).map(new Function<IRespones, HomeworkEntity>() {
            @Override
            public HomeworkEntity apply(IRespones iRespones) throws Exception {
                // Parses the response's obj string into a HomeworkEntity.
                HomeworkEntity entity=JSON.parseObject(iRespones.getData().getObj(),HomeworkEntity.class);
                return entity;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HomeworkEntity>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(HomeworkEntity entity) {
                // A null entity leaves every view as it was and skips loading submissions.
                if(entity!=null){
                    // Stored before the views are filled because getList, called at the end of
                    // this block, reads workId from mEntity.
                    mEntity=entity;
                    //头像
                    GlideUtils.loadUuserImageDefult(getMContext(),entity.getLecturerAvatar(),iv_avatar);
                    //昵称
                    if(!TextUtils.isEmpty(entity.getLecturerNickName())){
                        tv_name.setText(entity.getLecturerNickName());
                    }else{
                        tv_name.setText("");
                    }
                    //标题
                    if(!TextUtils.isEmpty(entity.getWorkName())){
                        tv_title.setText(entity.getWorkName());
                    }else{
                        tv_title.setText("");
                    }
                    //有效期
                    if((!TextUtils.isEmpty(entity.getBeginTimeStr()))&&(!TextUtils.isEmpty(entity.getEndTimeStr()))){
                        // The period is shown only when both ends are present, joined by "至"; if
                        // either is empty the field is cleared.
                        tv_valid_time.setText(entity.getBeginTimeStr()+"至"+entity.getEndTimeStr());
                    }else{
                        tv_valid_time.setText("");
                    }
                    //要求
                    if(!TextUtils.isEmpty(entity.getContent())){
                        tv_demand.setText(entity.getContent());
                    }else{
                        tv_demand.setText("");
                    }
                    //提交作业数量
                    tv_count.setText("已提交作业("+entity.getSubmitCount()+")");
                    //图片
                    if((entity.getImgList()!=null)&&(entity.getImgList().size()>0)){
                        // The image and file lists are replaced only when non-empty; otherwise the
                        // adapters keep their empty starting lists.
                        mImageAdapter.setmList(entity.getImgList());
                    }
                    //附件
                    if((entity.getFileList()!=null)&&(entity.getFileList().size()>0)){
                        mFileAdapter.setNewData(entity.getFileList());
                    }
                    //提交记录
                    getList(1,true);
                }
            }

            @Override
            public void onError(Throwable e) {
                T.showLong(getMContext(),e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 提交记录
     */
    private void getList(int index, final boolean isRefresh){
        // Skipped entirely until the detail has loaded, so early load-more taps or submit events
        // issue no request.
        if(mEntity!=null){
            GET_SUBMIT_HOMEWORK_LIST_REQ req=new GET_SUBMIT_HOMEWORK_LIST_REQ(NET_URL.GET_SUBMIT_HOMEWORK_LIST);
            req.pageIndex=index;
            req.pageSize=10;
            req.workId=mEntity.getWorkId();
            if(!TextUtils.isEmpty(ToolUtils.getUserId())){
                // memberId is sent only for a logged-in user, with the stored id parsed as an
                // integer.
                req.memberId = Integer.valueOf(ToolUtils.getUserId());
            }
            OkHttpClientImp.get(req).doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable disposable) throws Exception {
                }
            }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).map(new Function<IRespones, List<SubmitHomeworkEntity>>() {
                @Override
                public List<SubmitHomeworkEntity> apply(IRespones iRespones) throws Exception {
                    // The payload is a paged object; only its "records" array is turned into
                    // submission rows.
                    List<SubmitHomeworkEntity> list=JSON.parseArray(JSON.parseObject(iRespones.getData().getObj()).getString("records"),SubmitHomeworkEntity.class);
                    return list;
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<SubmitHomeworkEntity>>() {
                @Override
                public void onSubscribe(Disposable disposable) {

                }

                @Override
                public void onNext(List<SubmitHomeworkEntity> list) {
                    // isRefresh decides whether the page replaces the list or is appended to it.
                    setRecord(list,isRefresh);
                }

                @Override
                public void onError(Throwable e) {
                    T.showLong(getMContext(),e.getMessage());
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * 数据回显
     * @param list
     * @param isRefresh
     */
    private void setRecord(List<SubmitHomeworkEntity> list, boolean isRefresh){
        // A refresh replaces all rows with page 1. When page 1 is empty, the list is hidden rather
        // than left showing old rows.
        if(isRefresh){
            smart_rl.finishRefresh();
            // Clears any earlier no-more-data state so load-more works again after a reload.
            smart_rl.setNoMoreData(false);
            if(ToolUtils.isListNull(list)){
                rv_two.setVisibility(View.GONE);
            }else{
                rv_two.setVisibility(View.VISIBLE);
                mAdapterTwo.setNewData(list);
            }
        }else{
            // When loading more, an empty page ends paging with the no-more-data footer; a
            // non-empty page is appended.
            if(ToolUtils.isListNull(list)){
                smart_rl.finishLoadMoreWithNoMoreData();
            }else{
                smart_rl.finishLoadMore();
                mAdapterTwo.addData(list);
            }
        }
    }

    /**
     * 点赞功能
     */
    private void operateLike(final int position, int isLike, int submitId){
        final BASE_REQ req=new BASE_REQ(NET_URL.DO_LIKE_FOR_CIRCLE);
        req.getReqBody().put("forumId",submitId);
        // likeType 1 likes and likeType 2 unlikes, chosen from the row's state at the time of the
        // tap.
        if(isLike==0){
            //未点赞
            req.getReqBody().put("likeType",1);
        }else{
            //已点赞
            req.getReqBody().put("likeType",2);
        }
        // forumType 2 routes the like to homework submissions, the same type value the comment
        // sheet receives.
        req.getReqBody().put("forumType",2);
        OkHttpClientImp.post(req).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).map(new Function<IRespones, String>() {
            @Override
            public String apply(IRespones iRespones) throws Exception {
                return iRespones.getData().getMsg();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(String s) {
                // The row is updated only after the server accepts. The flag is flipped and the
                // count moved by one, never below zero: an unlike at count 0 leaves it at 0.
                int num=mAdapterTwo.getData().get(position).getLikeCount();
                if(mAdapterTwo.getItem(position).getIsLike()==0){
                    //当前未点赞，执行点赞操作
                    mAdapterTwo.getData().get(position).setIsLike(1);
                    num=num+1;
                }else{
                    mAdapterTwo.getData().get(position).setIsLike(0);
                    if(num>0){
                        num=num-1;
                    }
                }
                mAdapterTwo.getData().get(position).setLikeCount(num);
                // The payload argument lets the adapter redraw part of the row instead of
                // rebinding all of it.
                mAdapterTwo.notifyItemChanged(position, "payload");

                T.showLong(getMContext(),s);
            }

            @Override
            public void onError(Throwable e) {
                T.showLong(getMContext(),e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 获取七牛云
     */
    private void getImageToken(){
        BASE_REQ req=new BASE_REQ(NET_URL.GET_QINIU);
        OkHttpClientImp.get(req).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).map(new Function<IRespones, String>() {
            @Override
            public String apply(IRespones iRespones) throws Exception {
                return iRespones.getData().getObj();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(String s) {
                // Kept for showBottomSheetDialog, which forwards it only when non-empty.
                token=s;
            }

            @Override
            public void onError(Throwable e) {
                T.showLong(getMContext(),e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void showBottomSheetDialog(int position){
        mDialogFragment = new CommentBottomSheetDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id",mAdapterTwo.getItem(position).getSubmitId());
        if(!TextUtils.isEmpty(token)){
            bundle.putString("token",token);
        }
        // Type 2 marks the comment target as a homework submission, with id set to the row's
        // submitId.
        bundle.putInt("type", 2);
        mDialogFragment.setArguments(bundle);
        mDialogFragment.show(getSupportFragmentManager(),"CommentBottomSheetDialogFragment");

    }

    /**
     * 评论回复成功之后的回调
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCircleCommentEvent(CircleCommentEvent event){
        if(event!=null){
            List<SubmitHomeworkEntity> list=mAdapterTwo.getData();
            for(int i=0;i<list.size();i++){
                SubmitHomeworkEntity entity=list.get(i);
                // Matches the reply to the row by submitId. Only the first match is updated, then
                // the loop returns; with no match nothing changes.
                if(event.id==entity.getSubmitId()){
                    if(entity.getIsComment()==0){
                        //未评论
                        entity.setIsComment(1);
                    }
                    entity.setCommentCount(entity.getCommentCount()+1);
                    mAdapterTwo.notifyItemChanged(i);
                    // The comment count always rises by one, and isComment is set to 1 only if it
                    // was still 0.
                    return;
                }
            }
        }
    }

    /**
     * 提交成功之后回调
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubmitHomeworkEvent(SubmitHomeworkEvent event){
        if(event!=null){
            // A new submission reloads page 1, which also resets the no-more-data state.
            getList(1,true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register in baseInitialization so EventBus stops
        // delivering events to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int setR_Layout() {
        return R.layout.activity_homework_detail;
    }
}
