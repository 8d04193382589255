/*
 * Binds circle posts into RecyclerView rows through BaseQuickAdapter. It fills the same fields as
 * MyCircleAskAdapter except the tech-comment marker: author, time, a colored theme tag before the
 * content, a collapsible text area, a video cover or an image grid, and the three counts. Like,
 * comment and delete taps reach the OnOperateItemClick listener as layout positions, and the
 * adapter itself never edits its data. convertPayloads updates only the like state and enables the
 * like area again after a tap has disabled it.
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

public class MyCircleMainAdapter extends BaseQuickAdapter<CircleEntity, BaseViewHolder> {

    /**
     * Listener for the row buttons. If none is set, the like, comment and delete taps are ignored
     * and the like area stays enabled.
     */
    private OnOperateItemClick mOnOperateItemClick;

    public MyCircleMainAdapter(int layoutResId, @Nullable List<CircleEntity> data) {
        super(layoutResId, data);
    }

    /**
     * Rows are recycled, so each check below sets its view in both branches. A value that is
     * missing clears the view instead of leaving the previous item's data.
     */
    @Override
    protected void convert(@NonNull final BaseViewHolder helper, final CircleEntity item) {
        ImageView ivAvatar = helper.getView(R.id.iv_avatar);
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvTime =  helper.getView(R.id.tv_time);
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
        if(!TextUtils.isEmpty(item.getCreateTime())){
            tvTime.setText(item.getCreateTime());
        }else{
            tvTime.setText("");
        }
        // Only themeId 1 (question) and 2 (experience) get a '#label#' prefix. Other ids leave the
        // prefix empty, so the span below has zero length and the content shows uncolored.
        String theme="";
        if (item.getThemeId()==1) {
            theme = "#"+ WordUtil.getString(mContext,R.string.circle_question)+"#";
        }else if(item.getThemeId()==2){
            theme = "#"+ WordUtil.getString(mContext,R.string.circle_experience)+"#";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(theme+item.getContent());
        // Coloring from 0 to theme.length() marks only the prefix. For example, a 3-character
        // label makes a 5-character tag colored over 0 to 5.
        builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.c_4399FF)),0,theme.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_content.setText(builder);
        // Deferred until after layout, since getLineCount is only meaningful once the new text has
        // been measured. More than 5 lines shows the expand button; 5 or fewer hides it.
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
        // Every bind starts collapsed: 5 lines, not selected, full-text label. This matches the
        // toggle, which reads the selected flag as "expanded".
        tv_full_text.setSelected(false);
        tv_full_text.setText(WordUtil.getString(mContext,R.string.circle_full_text));//全部
        // Expanding raises the limit to 15 lines and shows the part-text label. Collapsing goes
        // back to 5 lines. The flag is flipped last so the next tap takes the other branch.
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
        // A video wins over any images. The card and play icon show, and tapping the cover starts
        // the video player for this item's URL.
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
            // The first image is used as the cover when one exists. Otherwise the drawable is set
            // to null so no stale cover remains.
            if(!ToolUtils.isListNull(item.getImgList())){
                GlideUtils.loadImageDefult(mContext,item.getImgList().get(0),ivVideo);
            }else{
                ivVideo.setImageDrawable(null);
            }
        }else{//图片
            // With no video, images appear in a 3-column grid with a fresh ImageAdapter. With no
            // images either, the grid, the card and the play icon are all hidden.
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
        // Enabled again here because a like tap on the item this holder showed before may have
        // disabled it.
        helper.getView(R.id.ll_like).setEnabled(true);
        // The like area is disabled before doLike so repeated taps do nothing until a payload or
        // full rebind. Comment and delete do not disable anything. All three read the layout
        // position at tap time.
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
     * Runs for payload updates and touches only the like icon, the like count and the like area's
     * enabled flag. An empty payload list leaves the row unchanged.
     */
    @Override
    protected void convertPayloads(@NonNull BaseViewHolder holder, CircleEntity entity,@NonNull List<Object> payloads) {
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
     * The listener gets positions rather than items, so it must resolve the CircleEntity from the
     * adapter's data.
     */
    public  interface OnOperateItemClick {
        void doLike(int pos);
        void onComment(int pos);
        void doDelete(int pos);
    }

}
