package com.live.live.discover.common;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.live.R;
import com.live.live.commom.entity.MoodEntity;
import com.live.live.commom.utils.GlideUtils;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.commom.video.VideoCompletePlayNewActivity;
import com.live.live.live.moving_info.MovingInfoActivity;
import com.live.live.live.player.replay.ImageAdapter;
import com.live.live.live.teacher_info.TeacherInfoAct;

import java.util.List;

/**
 * Feed adapter for MoodEntity posts. Each row shows the author, the text, either a video cover or
 * an image grid, the like count and the watch count. Like taps are passed to OnOperateItemClick.
 */
public class CircleAdapter extends BaseQuickAdapter<MoodEntity, BaseViewHolder> {
    private OnOperateItemClick mOnOperateItemClick;

    public CircleAdapter(int layoutResId, @Nullable List<MoodEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder helper, final MoodEntity item) {
        ImageView avatarView = helper.getView(R.id.iv_avatar);
        TextView nameView = helper.getView(R.id.tv_name);
        TextView timeView = helper.getView(R.id.tv_time);
        TextView contentView = helper.getView(R.id.tv_content);
        RecyclerView imgListView = helper.getView(R.id.rv_img);
        CardView cardView = helper.getView(R.id.cardView);
        final ImageView videoView = helper.getView(R.id.iv_video);
        ImageView playView = helper.getView(R.id.iv_play);
        ImageView likeIconView = helper.getView(R.id.iv_like);
        TextView likeView = helper.getView(R.id.tv_like);
        final TextView commentView = helper.getView(R.id.tv_comment);

        // The avatar and its click to the lecturer page are bound before the deleted check, so
        // deleted posts get them too.
        GlideUtils.loadUuserImageDefult(mContext, item.getAvatar(), avatarView);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TeacherInfoAct.class);
                intent.putExtra("lector_id", item.getLectorId());
                mContext.startActivity(intent);
            }
        });
        // When isDel is "1" only the deleted notice is shown. Binding stops here, after name, time,
        // media, counts and taps left from an earlier post are cleared.
        if ("1".equals(item.getIsDel())) {
            contentView.setText("该动态已被删除");
            nameView.setText("");
            timeView.setText("");
            imgListView.setVisibility(View.GONE);
            cardView.setVisibility(View.GONE);
            playView.setVisibility(View.GONE);
            likeIconView.setSelected(false);
            likeView.setText("");
            commentView.setText("");
            helper.getView(R.id.ll_like).setOnClickListener(null);
            helper.getView(R.id.ll_comment).setOnClickListener(null);
            return;
        }
        if (!TextUtils.isEmpty(item.getCreatedBy())) {
            nameView.setText(item.getCreatedBy());
        } else {
            nameView.setText("");
        }
        if (!TextUtils.isEmpty(item.getCreatedTime())) {
            timeView.setText(item.getCreatedTime());
        } else {
            timeView.setText("");
        }
        if (!TextUtils.isEmpty(item.getRelContent())) {
            contentView.setText(item.getRelContent());
        } else {
            contentView.setText("");
        }

        // A video wins over images. The grid is hidden, and only the first image is loaded as the
        // video cover.
        if (!TextUtils.isEmpty(item.getVideo())) {
            imgListView.setVisibility(View.GONE);
            cardView.setVisibility(View.VISIBLE);
            playView.setVisibility(View.VISIBLE);
            videoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoCompletePlayNewActivity.forward(mContext, item.getVideo());
                }
            });
            if (!ToolUtils.isListNull(item.getImgs())) {
                GlideUtils.loadImageDefult(mContext, item.getImgs().get(0), videoView);
            } else {
                videoView.setImageDrawable(null);
            }
        } else if (!ToolUtils.isListNull(item.getImgs())) {
            imgListView.setVisibility(View.VISIBLE);
            cardView.setVisibility(View.GONE);
            playView.setVisibility(View.GONE);
            imgListView.setLayoutManager(new GridLayoutManager(mContext, 3));
            imgListView.setAdapter(new ImageAdapter(mContext, item.getImgs()));
        } else {
            imgListView.setVisibility(View.GONE);
            cardView.setVisibility(View.GONE);
            playView.setVisibility(View.GONE);
        }

        // Status "1" means liked. Any other value, including null, shows the unliked icon.
        if ("1".equals(item.getStatus())) {
            likeIconView.setSelected(true);
        } else {
            likeIconView.setSelected(false);
        }
        likeView.setText(item.getLikeNum());
        // Re-enabled on every bind, because the click below disables it until the like result
        // comes back through a payload rebind.
        helper.getView(R.id.ll_like).setEnabled(true);
        helper.getView(R.id.ll_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnOperateItemClick != null) {
                    // Disabled before reporting so repeated taps cannot fire several like
                    // requests. convertPayloads turns it back on.
                    helper.getView(R.id.ll_like).setEnabled(false);
                    // The position is read when the click happens, not at bind time, so it stays
                    // right after rows above it move.
                    mOnOperateItemClick.doLike(helper.getLayoutPosition(), item.getId(), item.getStatus());
                }
            }
        });

        // This counter shows the watch count, not a comment count.
        commentView.setText(item.getWatchNum());
        helper.getView(R.id.ll_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MovingInfoActivity.class);
                // The whole item travels in the intent, so MoodEntity has to be Serializable or
                // Parcelable.
                intent.putExtra("entity", item);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    protected void convertPayloads(@NonNull BaseViewHolder helper, MoodEntity item, @NonNull List<Object> payloads) {
        // Only a non-empty payload carries a partial like update. This path refreshes just the
        // like icon, the like count and the button's enabled state.
        if (payloads == null || payloads.size() <= 0) {
            return;
        }
        ImageView likeIconView = helper.getView(R.id.iv_like);
        TextView likeView = helper.getView(R.id.tv_like);
        if ("1".equals(item.getStatus())) {
            likeIconView.setSelected(true);
        } else {
            likeIconView.setSelected(false);
        }
        likeView.setText(item.getLikeNum());
        helper.getView(R.id.ll_like).setEnabled(true);
    }

    public void setOnOperateItemClick(OnOperateItemClick listener) {
        this.mOnOperateItemClick = listener;
    }

    public interface OnOperateItemClick {
        void doLike(int position, String moodId, String status);
    }
}
