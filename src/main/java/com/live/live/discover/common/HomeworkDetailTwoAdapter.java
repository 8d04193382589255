/*
 * Binds each submitted homework entry into a list row: avatar, nickname, time, text,
 * forward/comment/like counts, like and comment icon states, and a three-column image grid. Taps
 * on the like and comment areas are passed out by layout position through OnOperateItemClick,
 * which the host sets with setOnOperateItemClick. A like tap disables the like area until the row
 * is bound again, either fully through convert or partially through convertPayloads, which
 * refreshes only the like icon, like count and enabled state.
 */
package com.live.live.discover.common;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.live.R;
import com.live.live.commom.entity.SubmitHomeworkEntity;
import com.live.live.commom.utils.GlideUtils;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.live.player.replay.ImageAdapter;

import java.util.List;

/**
* 作业详情
*/

public class HomeworkDetailTwoAdapter extends BaseQuickAdapter<SubmitHomeworkEntity, BaseViewHolder> {
    /**
     * Receives like and comment taps; while it is null, taps do nothing and the like area is never
     * disabled.
     */
    private OnOperateItemClick mOnOperateItemClick;
    public HomeworkDetailTwoAdapter(int layoutResId, @Nullable List<SubmitHomeworkEntity> data) {
        super(layoutResId, data);
    }

    /**
     * Rows are recycled, so every view is written on every bind, including empty text and a
     * cleared image adapter, to keep values from a previously shown entry from staying visible.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder helper, SubmitHomeworkEntity item) {
        ImageView iv_avatar = helper.getView(R.id.iv_avatar);
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_time = helper.getView(R.id.tv_time);
        TextView tv_content = helper.getView(R.id.tv_content);
        ImageView iv_like = helper.getView(R.id.iv_like);
        TextView tv_like = helper.getView(R.id.tv_like);
        ImageView iv_comment = helper.getView(R.id.iv_comment);
        TextView tv_comment = helper.getView(R.id.tv_comment);
        TextView tv_forward = helper.getView(R.id.tv_forward);
        RecyclerView rv_img = helper.getView(R.id.rv_img);
        GlideUtils.loadUuserImageDefult(mContext,item.getMemberAvatar(),iv_avatar);
        if(!TextUtils.isEmpty(item.getMemberNickName())){
            tv_name.setText(item.getMemberNickName());
        }else {
            tv_name.setText("");
        }
        if(!TextUtils.isEmpty(item.getCreateTime())){
            tv_time.setText(item.getCreateTime());
        }else {
            tv_time.setText("");
        }
        if(!TextUtils.isEmpty(item.getContent())){
            tv_content.setText(item.getContent());
        }else {
            tv_content.setText("");
        }

        tv_forward.setText(String.valueOf(item.getForwardCount()));
        tv_comment.setText(String.valueOf(item.getCommentCount()));
        tv_like.setText(String.valueOf(item.getLikeCount()));

        // Only the value 1 marks the icon selected; 0 or any other value clears it.
        if(item.getIsLike() == 1){
            iv_like.setSelected(true);
        } else {
            iv_like.setSelected(false);
        }
        if(item.getIsComment() == 1){
            iv_comment.setSelected(true);
        }else {
            iv_comment.setSelected(false);
        }

        // Re-enabling here undoes a disable left over from a like tap on whatever entry this
        // recycled row showed before.
        helper.getView(R.id.ll_like).setEnabled(true);

        helper.getView(R.id.ll_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnOperateItemClick != null) {
                    // Disabled before calling out so repeated taps cannot send a second like while
                    // the first is pending; getLayoutPosition is read at click time, so it
                    // reflects moves since binding.
                    helper.getView(R.id.ll_like).setEnabled(false);
                    mOnOperateItemClick.doLike(helper.getLayoutPosition());
                }
            }
        });
        helper.getView(R.id.ll_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnOperateItemClick != null) {
                    mOnOperateItemClick.onComment(helper.getLayoutPosition());
                }
            }
        });

        // With no images the adapter is set to null so a recycled row's grid is emptied; each bind
        // with images makes a new three-column layout manager and ImageAdapter.
        if(!ToolUtils.isListNull(item.getImgList())){
            rv_img.setLayoutManager(new GridLayoutManager(mContext,3));
            ImageAdapter picAdapter = new ImageAdapter(mContext,item.getImgList());
            rv_img.setAdapter(picAdapter);
        }else {
            rv_img.setAdapter(null);
        }
    }

    /**
     * Partial bind for a payload update: only the like icon, like count and like area are touched,
     * so the rest of the row is not redrawn. With an empty payload list nothing changes here.
     */
    @Override
    protected void convertPayloads(@NonNull BaseViewHolder helper, SubmitHomeworkEntity item, @NonNull List<Object> payloads) {
        if(payloads!=null && payloads.size()>0){
            ImageView iv_like = helper.getView(R.id.iv_like);
            TextView tv_like = helper.getView(R.id.tv_like);
            if(item.getIsLike() == 1){
                iv_like.setSelected(true);
            } else {
                iv_like.setSelected(false);
            }
            tv_like.setText(String.valueOf(item.getLikeCount()));
            // This ends the disabled state set by a like tap, once the updated like data is shown.
            helper.getView(R.id.ll_like).setEnabled(true);
        }
    }

    /**
     * Both methods receive the layout position of the tapped row, read at the moment of the tap.
     */
    public interface OnOperateItemClick {
        void doLike(int position);
        void onComment(int position);
    }

    public void setOnOperateItemClick(OnOperateItemClick onOperateItemClick) {
        mOnOperateItemClick = onOperateItemClick;
    }
}
