/*
 * Binds circle posts (CircleEntity) into RecyclerView rows for a BaseQuickAdapter. convert fills
 * in the author, the time, a colored theme tag ahead of the content, a collapsible text area,
 * either a video cover or an image grid, and the forward, comment and like counts. Row taps never
 * change the data; they pass the row's layout position to the OnOperateItemClick listener. A like
 * tap disables the like area until convertPayloads or a full rebind refreshes the like state and
 * enables it again.
 */
package com.live.live.discover.common;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.live.R;
import com.live.live.commom.entity.CircleEntity;
import com.live.live.commom.utils.GlideUtils;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.commom.utils.WordUtil;
import com.live.live.commom.video.VideoCompletePlayNewActivity;
import com.live.live.live.player.replay.ImageAdapter;

import java.util.List;

public class MyCircleAskAdapter extends BaseQuickAdapter<CircleEntity, BaseViewHolder> {

    /**
     * Receives the like, comment and delete taps. While it is null those taps do nothing, and the
     * like area is never disabled.
     */
    private OnOperateItemClick mOnOperateItemClick;

    public MyCircleAskAdapter(int layoutResId, @Nullable List<CircleEntity> data) {
        super(layoutResId, data);
    }

    /**
     * Runs on each full bind of a recycled holder, so every view whose look depends on the item is
     * set in both branches of each check, not only when a value is present.
     */
    @Override
    protected void convert(@NonNull final BaseViewHolder helper, final CircleEntity item) {

        ImageView ivAvatar = helper.getView(R.id.iv_avatar);
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvTime =  helper.getView(R.id.tv_time);
        ImageView  ivIsComment=  helper.getView(R.id.iv_is_comment);
        TextView tv_content= helper.getView(R.id.tv_content);
        TextView  tv_full_text=helper.getView(R.id.tv_full_text);
        RecyclerView rvImg = helper.getView(R.id.rv_img);
        CardView cardView = helper.getView(R.id.cardView);
        ImageView ivVideo = helper.getView(R.id.iv_video);
        ImageView  ivPlay=helper.getView(R.id.iv_play);
        ImageView ivLike = helper.getView(R.id.iv_like);
        TextView tvLike = helper.getView(R.id.tv_like);
        TextView tvForward = helper.getView(R.id.tv_forward);
        ImageView ivComment = helper.getView(R.id.iv_comment);
        TextView tvComment = helper.getView(R.id.tv_comment);

        //绑定数据到控件
        GlideUtils.loadUuserImageDefult(mContext,item.getAvatar(),ivAvatar);
        if(!TextUtils.isEmpty(item.getNickName())){
            tvName.setText(item.getNickName());
        }else{
            tvName.setText("");
        }
        // The marker shows only when themeId is 1 and isTechComment is 0. Any other theme, or any
        // nonzero isTechComment, hides it.
        if(item.getThemeId()==1){
            if(item.getIsTechComment()==0){
                ivIsComment.setVisibility(View.VISIBLE);
            }else{
                ivIsComment.setVisibility(View.GONE);
            }
        }else{
            ivIsComment.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(item.getCreateTime())){
            tvTime.setText(item.getCreateTime());
        }else{
            tvTime.setText("");
        }
        // Themes 1 and 2 wrap their localized label in '#' and put it before the content. Any
        // other themeId leaves theme empty, so the content has no tag.
        String theme="";
        if (item.getThemeId()==1) {
            theme = "#"+ WordUtil.getString(mContext,R.string.circle_question)+"#";
        }else if(item.getThemeId()==2){
            theme = "#"+ WordUtil.getString(mContext,R.string.circle_experience)+"#";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(theme+item.getContent());
        // The span covers only the prefix, from 0 to theme.length(). A 4-character label gives a
        // 6-character tag colored from 0 to 6, and an empty theme gives a zero-length span that
        // colors nothing.
        builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.c_4399FF)),0,theme.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_content.setText(builder);
        // The line count is only known after the TextView lays out the new text, so the check is
        // posted to run later. The expand button shows only when there are more than 5 lines.
        tv_content.post(new Runnable() {
            @Override
            public void run() {
                int lineCount =tv_content.getLineCount(); // 行数
                if (  lineCount>5){   //超过5行时显示展开按钮
                    tv_full_text.setVisibility(View.VISIBLE);
                }else{
                    tv_full_text.setVisibility(View.GONE);
                }
            }
        });
        tv_content.setMaxLines(5);
        tv_full_text.setText(WordUtil.getString(mContext,R.string.circle_full_text));//全部
        // The selected state is the expanded flag read by the toggle below. Resetting it, along
        // with the 5-line limit above, stops a recycled row from keeping the previous item's
        // expanded state.
        tv_full_text.setSelected(false);
        // Switches between collapsed (5 lines, full-text label) and expanded (15 lines, part-text
        // label), then flips the selected flag to record the new state.
        tv_full_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_full_text.isSelected()){
                    tv_content.setMaxLines(5);
                    tv_full_text.setText(WordUtil.getString(mContext,R.string.circle_full_text));//全部
                }else{
                    tv_content.setMaxLines(15);
                    tv_full_text.setText(WordUtil.getString(mContext,R.string.circle_part_text));//部分
                }
                tv_full_text.setSelected(!tv_full_text.isSelected());

            }
        });
        // A non-empty video URL takes priority over images. The grid is hidden, the card and play
        // icon are shown, and tapping the cover opens the player with that URL.
        if(!TextUtils.isEmpty(item.getVideo())){//视频
            rvImg.setVisibility(View.GONE);
            cardView.setVisibility(View.VISIBLE);
            ivPlay.setVisibility(View.VISIBLE);
            ivVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoCompletePlayNewActivity.forward(mContext,item.getVideo());
                }
            });
            // The first image, if there is one, is the video cover. Otherwise the drawable is
            // cleared so the row does not keep another post's cover.
            if(!ToolUtils.isListNull(item.getImgList())){
                GlideUtils.loadImageDefult(mContext,item.getImgList().get(0),ivVideo);
            }else{
                ivVideo.setImageDrawable(null);
            }
        }else{//图片
            // Without a video, a non-empty image list shows a 3-column grid. A new layout manager
            // and ImageAdapter are set on every bind, so the grid always shows this item's list.
            if(!ToolUtils.isListNull(item.getImgList())){
                rvImg.setVisibility(View.VISIBLE);
                cardView.setVisibility(View.GONE);
                ivPlay.setVisibility(View.GONE);
                rvImg.setLayoutManager(new GridLayoutManager(mContext, 3));
                rvImg.setAdapter(new ImageAdapter(mContext, item.getImgList()));
            }else {//无图片
                rvImg.setVisibility(View.GONE);
                cardView.setVisibility(View.GONE);
                ivPlay.setVisibility(View.GONE);
            }
        }
        tvForward.setText(String.valueOf(item.getForwardCount()));
        tvComment.setText(String.valueOf(item.getCommentCount()));
        tvLike.setText(String.valueOf(item.getLikeCount()));

        if(item.getIsLike()==1){
            ivLike.setSelected(true);
        }else{
            ivLike.setSelected(false);
        }

        if (item.getIsComment()==1){
            ivComment.setSelected(true);
        }else{
            ivComment.setSelected(false);
        }
        // Enabled on every full bind, because an earlier like tap on this recycled row may have
        // left it disabled.
        helper.getView(R.id.ll_like).setEnabled(true);
        // Disables the like area before calling doLike, so further taps are ignored until
        // convertPayloads or a full bind enables it again. The position is read at tap time, so it
        // reflects any moves since binding.
        helper.getView(R.id.ll_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnOperateItemClick!=null)
                {
                    helper.getView(R.id.ll_like).setEnabled(false);
                    mOnOperateItemClick.doLike(helper.getLayoutPosition());
                }
            }
        });
        helper.getView(R.id.ll_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnOperateItemClick!=null)
                {
                    mOnOperateItemClick.onComment(helper.getLayoutPosition());
                }
            }
        });
        helper.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnOperateItemClick!=null)
                {
                    mOnOperateItemClick.doDelete(helper.getLayoutPosition());
                }
            }
        });

    }

    /**
     * Partial rebind for a payload notification. It refreshes only the like icon, the like count
     * and the enabled state of the like area, and leaves the rest of the row, including expanded
     * text, as it was. With an empty payload list it changes nothing.
     */
    @Override
    protected void convertPayloads(@NonNull BaseViewHolder holder, CircleEntity entity, @NonNull List<Object> payloads) {
        if (payloads != null && payloads.size() > 0) {
            ImageView ivLike = (ImageView) holder.getView(R.id.iv_like);
            TextView tvLike = (TextView) holder.getView(R.id.tv_like);

            if(entity.getIsLike()==1){
                ivLike.setSelected(true);
            }else{
                ivLike.setSelected(false);
            }
            tvLike.setText(String.valueOf(entity.getLikeCount()));
            holder.getView(R.id.ll_like).setEnabled(true);
        }
    }
    public void setOnOperateItemClick(OnOperateItemClick onOperateItemClick) {
        this.mOnOperateItemClick = onOperateItemClick;
    }
    /**
     * Each callback gets only a layout position, so the listener must look up the item in the
     * adapter's data itself.
     */
    public  interface OnOperateItemClick {
        void doLike(int pos);
        void onComment(int pos);
        void doDelete(int pos);
    }

}
