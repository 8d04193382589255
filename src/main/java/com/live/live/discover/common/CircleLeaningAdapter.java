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
import android.widget.LinearLayout;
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

/**
 * Feed adapter for CircleEntity posts. Follow, like and comment taps are passed to
 * OnOperateItemClick with the row position. The row itself only changes on a later rebind or
 * payload update.
 */
public class CircleLeaningAdapter extends BaseQuickAdapter<CircleEntity, BaseViewHolder> {
    private OnOperateItemClick mOnOperateItemClick;

    public CircleLeaningAdapter(int layoutResId, @Nullable List<CircleEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder helper, final CircleEntity item) {
        ImageView avatarView = helper.getView(R.id.iv_avatar);
        TextView nameView = helper.getView(R.id.tv_name);
        TextView labelView = helper.getView(R.id.tv_label);
        ImageView commentFlagView = helper.getView(R.id.iv_is_comment);
        LinearLayout followLayout = helper.getView(R.id.ll_follow);
        ImageView followIconView = helper.getView(R.id.iv_follow);
        TextView followView = helper.getView(R.id.tv_follow);
        TextView timeView = helper.getView(R.id.tv_time);
        final TextView tv_content = helper.getView(R.id.tv_content);
        final TextView tv_full_text = helper.getView(R.id.tv_full_text);
        RecyclerView imgListView = helper.getView(R.id.rv_img);
        CardView cardView = helper.getView(R.id.cardView);
        final ImageView videoView = helper.getView(R.id.iv_video);
        ImageView playView = helper.getView(R.id.iv_play);
        ImageView likeIconView = helper.getView(R.id.iv_like);
        TextView likeView = helper.getView(R.id.tv_like);
        ImageView commentIconView = helper.getView(R.id.iv_comment);
        TextView commentView = helper.getView(R.id.tv_comment);
        TextView forwardView = helper.getView(R.id.tv_forward);

        GlideUtils.loadUuserImageDefult(mContext, item.getAvatar(), avatarView);
        if (!TextUtils.isEmpty(item.getNickName())) {
            nameView.setText(item.getNickName());
        } else {
            nameView.setText("");
        }
        // isLecturer 0 is an ordinary member, shown with a black name and no label. Any other
        // value gets the highlighted name and the lecturer label.
        if (item.getIsLecturer() == 0) {
            nameView.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
            labelView.setVisibility(View.GONE);
        } else {
            nameView.setTextColor(mContext.getResources().getColor(R.color.c_FF8600));
            labelView.setVisibility(View.VISIBLE);
        }
        // The not-yet-commented flag applies only to theme 1, and only while isTechComment is 0.
        if (item.getThemeId() == 1) {
            if (item.getIsTechComment() == 0) {
                commentFlagView.setVisibility(View.VISIBLE);
            } else {
                commentFlagView.setVisibility(View.GONE);
            }
        } else {
            commentFlagView.setVisibility(View.GONE);
        }
        // The follow button is hidden only on the current user's own posts, found by comparing the
        // stored user id with memberId as a string. With no stored user id it is always shown.
        if (!TextUtils.isEmpty(ToolUtils.getUserId())) {
            if (ToolUtils.getUserId().equals(String.valueOf(item.getMemberId()))) {
                followLayout.setVisibility(View.GONE);
            } else {
                followLayout.setVisibility(View.VISIBLE);
            }
        } else {
            followLayout.setVisibility(View.VISIBLE);
        }
        // isFollower 0 means not followed. Any other value shows the selected, grey "followed"
        // style.
        if (item.getIsFollower() == 0) {
            followLayout.setSelected(false);
            followIconView.setVisibility(View.VISIBLE);
            followView.setText(WordUtil.getString(mContext, R.string.follow));
            followView.setTextColor(mContext.getResources().getColor(R.color.c_4399FF));
        } else {
            followLayout.setSelected(true);
            followIconView.setVisibility(View.GONE);
            followView.setText(WordUtil.getString(mContext, R.string.followed));
            followView.setTextColor(mContext.getResources().getColor(R.color.c_999999));
        }
        followLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnOperateItemClick != null) {
                    mOnOperateItemClick.doFollow(helper.getLayoutPosition());
                }
            }
        });
        if (!TextUtils.isEmpty(item.getCreateTime())) {
            timeView.setText(item.getCreateTime());
        } else {
            timeView.setText("");
        }
        // Theme 1 gets the question tag and theme 2 the experience tag, each wrapped in '#'. Other
        // themes get no prefix, and the colour span below then covers zero characters.
        String theme = "";
        if (item.getThemeId() == 1) {
            theme = "#" + WordUtil.getString(mContext, R.string.circle_question) + "#";
        } else if (item.getThemeId() == 2) {
            theme = "#" + WordUtil.getString(mContext, R.string.circle_experience) + "#";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(theme + item.getContent());
        // Only the prefix is coloured, from 0 to theme.length. For example, a 3-character tag
        // becomes "#xxx#", so indices 0 to 4 are coloured and the content after it is not.
        builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.c_4399FF)), 0, theme.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_content.setMaxLines(5);
        tv_full_text.setSelected(false);
        tv_full_text.setText(WordUtil.getString(mContext, R.string.circle_full_text));
        tv_content.setText(builder);
        // getLineCount is only valid after layout, so the check is posted to run after the new
        // text has been measured.
        tv_content.post(new Runnable() {
            @Override
            public void run() {
                int lineCount = tv_content.getLineCount(); //获得此时的lineCount
                // 如果实际内容lineCount超过5行
                if (lineCount > 5) {
                    tv_full_text.setVisibility(View.VISIBLE);
                } else {
                    tv_full_text.setVisibility(View.GONE);
                }
            }
        });
        // Toggles between 5 and 15 visible lines. The toggle's selected state records which limit
        // is showing: selected means expanded.
        tv_full_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_full_text.isSelected()) {
                    tv_content.setMaxLines(5);
                    tv_full_text.setText(WordUtil.getString(mContext, R.string.circle_full_text));
                } else {
                    tv_content.setMaxLines(15);
                    tv_full_text.setText(WordUtil.getString(mContext, R.string.circle_part_text));
                }
                tv_full_text.setSelected(!tv_full_text.isSelected());
            }
        });

        // As in the mood feed, a video hides the image grid and uses only the first image as its
        // cover.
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
            if (!ToolUtils.isListNull(item.getImgList())) {
                GlideUtils.loadImageDefult(mContext, item.getImgList().get(0), videoView);
            } else {
                videoView.setImageDrawable(null);
            }
        } else if (!ToolUtils.isListNull(item.getImgList())) {
            imgListView.setVisibility(View.VISIBLE);
            cardView.setVisibility(View.GONE);
            playView.setVisibility(View.GONE);
            imgListView.setLayoutManager(new GridLayoutManager(mContext, 3));
            imgListView.setAdapter(new ImageAdapter(mContext, item.getImgList()));
        } else {
            imgListView.setVisibility(View.GONE);
            cardView.setVisibility(View.GONE);
            playView.setVisibility(View.GONE);
        }

        // Counts go through String.valueOf, because setText with a bare int would be read as a
        // string resource id.
        forwardView.setText(String.valueOf(item.getForwardCount()));
        commentView.setText(String.valueOf(item.getCommentCount()));

        likeView.setText(String.valueOf(item.getLikeCount()));
        if (item.getIsLike() == 1) {
            likeIconView.setSelected(true);
        } else {
            likeIconView.setSelected(false);
        }
        if (item.getIsComment() == 1) {
            commentIconView.setSelected(true);
        } else {
            commentIconView.setSelected(false);
        }

        // Re-enabled on each bind, because a like tap disables it until a payload update arrives.
        helper.getView(R.id.ll_like).setEnabled(true);
        helper.getView(R.id.ll_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnOperateItemClick != null) {
                    // Disabled first so repeated taps cannot send several like requests before the
                    // result is applied.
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
    }

    @Override
    protected void convertPayloads(@NonNull BaseViewHolder helper, CircleEntity item, @NonNull List<Object> payloads) {
        // Without a payload nothing is done here. Payload updates refresh only like and follow
        // state, not the text or media.
        if (payloads == null || payloads.size() <= 0) {
            return;
        }
        ImageView likeIconView = helper.getView(R.id.iv_like);
        TextView likeView = helper.getView(R.id.tv_like);
        if (item.getIsLike() == 1) {
            likeIconView.setSelected(true);
        } else {
            likeIconView.setSelected(false);
        }
        likeView.setText(String.valueOf(item.getLikeCount()));
        helper.getView(R.id.ll_like).setEnabled(true);

        // Follow state is also refreshed from payloads, so one follow result updates every visible
        // row by the same author without reloading images.
        LinearLayout followLayout = helper.getView(R.id.ll_follow);
        ImageView followIconView = helper.getView(R.id.iv_follow);
        TextView followView = helper.getView(R.id.tv_follow);
        if (item.getIsFollower() == 0) {
            followLayout.setSelected(false);
            followIconView.setVisibility(View.VISIBLE);
            followView.setText(WordUtil.getString(mContext, R.string.follow));
            followView.setTextColor(mContext.getResources().getColor(R.color.c_4399FF));
        } else {
            followLayout.setSelected(true);
            followIconView.setVisibility(View.GONE);
            followView.setText(WordUtil.getString(mContext, R.string.followed));
            followView.setTextColor(mContext.getResources().getColor(R.color.c_999999));
        }
    }

    public void setOnOperateItemClick(OnOperateItemClick listener) {
        this.mOnOperateItemClick = listener;
    }

    public interface OnOperateItemClick {
        void doFollow(int position);

        void doLike(int position);

        void onComment(int position);
    }
}
