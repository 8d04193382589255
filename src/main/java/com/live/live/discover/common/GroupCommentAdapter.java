/*
 * Renders a comment thread: each top-level row shows the author, content, an optional image, the
 * time, a like control and a nested list of replies drawn by GroupCommentSecondAdapter. Like and
 * reply taps are forwarded to an OnCommentOperateListener. Whether a comment's replies are folded
 * is kept in foldedReplyIds, keyed by comment id, so the state survives row recycling and
 * rebinding. A like tap disables its control until a later bind enables it again.
 */
package com.live.live.discover.common;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.live.R;
import com.live.live.commom.entity.CircleCommentEntity;
import com.live.live.commom.utils.GlideUtils;
import com.live.live.commom.utils.WordUtil;
import com.live.live.discover.post_news.PreViewActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GroupCommentAdapter extends BaseQuickAdapter<CircleCommentEntity, BaseViewHolder> {


    public GroupCommentAdapter(int layoutResId, @Nullable List<CircleCommentEntity> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(@NonNull final BaseViewHolder helper, final CircleCommentEntity item) {
        final ImageView iv_avatar = helper.getView(R.id.iv_avatar);
        final ImageView iv_img = helper.getView(R.id.iv_img);

        GlideUtils.loadUuserImageDefult(mContext,item.getAvatar(), iv_avatar);
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_label = helper.getView(R.id.tv_label);
        if(!TextUtils.isEmpty(item.getNickName())){
            tv_name.setText(item.getNickName());
        }else{
            tv_name.setText("");
        }
        // Comments flagged by isLecher get a highlighted name color and a visible label; both
        // branches set the color and the visibility, since the row may be recycled.
        if(item.isLecher()){
            tv_name.setTextColor(mContext.getResources().getColor(R.color.c_FF8600));
            tv_label.setVisibility(View.VISIBLE);
        }else{
            tv_name.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
            tv_label.setVisibility(View.GONE);
        }

        TextView tv_content = helper.getView(R.id.tv_content);
        if(!TextUtils.isEmpty(item.getContent())){
            tv_content.setText(item.getContent());
        }else{
            tv_content.setText("");
        }

        if (!TextUtils.isEmpty(item.getImgs())){
            //显示图片
            iv_img.setVisibility(View.VISIBLE);
            GlideUtils.loadImageDefult(mContext, item.getImgs(), iv_img);
            iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The preview gets a one-item list and opens at index 0.
                    List<String> imgs=new ArrayList<>();
                    imgs.add(item.getImgs());
                    Intent intent = new Intent(mContext, PreViewActivity.class);
                    intent.putStringArrayListExtra("image",(ArrayList<String>) imgs);
                    intent.putExtra("position", 0);
                    mContext.startActivity(intent);
                }
            });
        }else{
            iv_img.setVisibility(View.GONE);
        }

        TextView tv_create_time = helper.getView(R.id.tv_create_time);
        if(!TextUtils.isEmpty(item.getDate())){
            tv_create_time.setText(item.getDate());
        }else{
            tv_create_time.setText("");
        }
        TextView tv_reply = helper.getView(R.id.tv_reply);
        // Passes this comment's id and author name to the listener; nothing is posted here.
        tv_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnCommentOperateListener!=null){
                    mOnCommentOperateListener.onReplayClick(item.getCommentId(),item.getNickName());
                }
            }
        });

        RecyclerView recyclerView= helper.getView(R.id.recyclerView);
        TextView tv_like = helper.getView(R.id.tv_like);
        tv_like.setText(String.valueOf(item.getLikeCount()));
        ImageView iv_like = helper.getView(R.id.iv_like);
        if(item.getIsLike()==0){//是否点赞：0:未点赞；1:点赞
            iv_like.setSelected(false);
        }else{
            iv_like.setSelected(true);
        }
        // Re-enabled on every full bind, since a tap below disables it.
        helper.getView(R.id.ll_like).setEnabled(true);
        helper.getView(R.id.ll_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled first so further taps are ignored until a rebind enables it again; the
                // listener gets the layout position and the like state from before the tap.
                helper.getView(R.id.ll_like).setEnabled(false);
                if(mOnCommentOperateListener!=null)
                    mOnCommentOperateListener.onLikeClick(helper.getLayoutPosition(),iv_like.isSelected());
            }
        });

        // A null reply list is replaced on the entity itself with an empty one, so the nested
        // adapter and the size check below always get a list.
        if (item.getChild()==null){
            item.setChild(new ArrayList<CircleCommentEntity>());
        }
        // A new layout manager and nested adapter are built on every bind, pointing at this
        // comment's replies.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        GroupCommentSecondAdapter secondAdapter = new GroupCommentSecondAdapter(R.layout.item_group_comment_second, item.getChild());

        recyclerView.setAdapter(secondAdapter);

        LinearLayout ll_reply = helper.getView(R.id.ll_reply);
        TextView tv_operate_reply = helper.getView(R.id.tv_operate_reply);
        ImageView iv_arrow = helper.getView(R.id.iv_arrow);
        // The fold toggle is shown only when there is at least one reply.
        if(item.getChild()!=null&&item.getChild().size()>0){
            ll_reply.setVisibility(View.VISIBLE);
        }else{
            ll_reply.setVisibility(View.GONE);
        }
        // Restores this comment's saved fold state on every bind, because a recycled row's views
        // may still show another comment's state.
        applyReplyFold(!foldedReplyIds.contains(item.getCommentId()), recyclerView, tv_operate_reply, iv_arrow);
        ll_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each comment keeps its own state; replies start shown, as the layout has them.
                boolean show = foldedReplyIds.remove(item.getCommentId());
                // remove returns true when the id was folded, which now means show; otherwise the
                // id is added and the replies fold. The first tap on comment 7 finds no id, adds 7
                // and hides; the second removes 7 and shows.
                if (!show) {
                    foldedReplyIds.add(item.getCommentId());
                }
                applyReplyFold(show, recyclerView, tv_operate_reply, iv_arrow);
            }
        });
    }

    /**
     * Used by both the bind and the toggle, so the list visibility, label text and arrow icon
     * always agree with the show flag.
     */
    private void applyReplyFold(boolean show, View recyclerView, TextView tv_operate_reply, ImageView iv_arrow) {
        if (show) {
            recyclerView.setVisibility(View.VISIBLE);
            tv_operate_reply.setText(WordUtil.getString(mContext,R.string.circle_pack_up_reply));
            iv_arrow.setBackgroundResource(R.mipmap.icon_comment_arrow_up);
        } else {
            recyclerView.setVisibility(View.GONE);
            tv_operate_reply.setText(WordUtil.getString(mContext,R.string.circle_unfold_reply));
            iv_arrow.setBackgroundResource(R.mipmap.icon_comment_arrow_down);
        }
    }

    /**
     * Runs on a partial refresh with payloads and updates only the like count, the like state and
     * the control's enabled flag, leaving content, image and replies untouched; it also undoes the
     * disable from a like tap.
     */
    @Override
    protected void convertPayloads(@NonNull BaseViewHolder helper, CircleCommentEntity item, @NonNull List<Object> payloads) {
        TextView tv_like = helper.getView(R.id.tv_like);
        tv_like.setText(String.valueOf(item.getLikeCount()));
        ImageView iv_like = helper.getView(R.id.iv_like);
        if(item.getIsLike()==0){//是否点赞：0:未点赞；1:点赞
            iv_like.setSelected(false);
        }else{
            iv_like.setSelected(true);
        }
        helper.getView(R.id.ll_like).setEnabled(true);
    }

    public interface OnCommentOperateListener{
        void onLikeClick(int position, boolean selected);
        /**
         * Receives the id and author name of the comment being answered.
         */
        void onReplayClick(int commendId, String replyName);
    }

    private OnCommentOperateListener mOnCommentOperateListener;

    public void setOnCommentOperateListener(OnCommentOperateListener onCommentOperateListener){
        this.mOnCommentOperateListener=onCommentOperateListener;
    }

    /**
     * Holds the ids of comments whose replies are folded; ids match by value, so two comments with
     * the same id share one state.
     */
    private final Set<Integer> foldedReplyIds = new HashSet<>();

}
