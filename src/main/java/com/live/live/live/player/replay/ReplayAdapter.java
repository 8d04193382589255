/*
 * Shows a feed of posts with author, text, time, like and watch counts, plus either a video or a
 * three-column image grid. Each bind first resets the recycled row and then fills it by content
 * type. Deleted posts get a notice and no actions, video posts get a cover and a play button that
 * starts an inline player, and image posts get a nested ImageAdapter. Row and like taps go to an
 * OnRecylerItemClick set by the caller. Avatar taps open the author's profile while jumping is
 * enabled. Bound video players are tracked, so starting one releases the others.
 */
package com.live.live.live.player.replay;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.player.VideoView;
import com.live.live.R;
import com.live.live.commom.entity.MoodEntity;
import com.live.live.commom.utils.GlideUtils;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.live.teacher_info.TeacherInfoAct;

import java.util.ArrayList;
import java.util.List;

public class ReplayAdapter extends RecyclerView.Adapter<ReplayAdapter.ViewHolder> {
    private Context mContext;
    private List<MoodEntity> mList = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Optional: with no listener set, row and like taps do nothing.
     */
    private OnRecylerItemClick click;
    /**
     * Gets every VideoView bound for a video post, appended on each such bind, so a holder bound
     * several times appears several times. videoStop walks this list.
     */
    private List<VideoView> list = new ArrayList<>();

    public void setClick(OnRecylerItemClick click) {
        this.click = click;
    }

    public ReplayAdapter(Context context) {
        this.mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Keeps the caller's list object itself, so addmList later appends into that same list.
     */
    public void setmList(List<MoodEntity> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    public void addmList(List<MoodEntity> mList) {
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }

    /**
     * Reads by adapter position. A position outside 0 to getItemCount()-1 throws from List.get.
     */
    public MoodEntity getItem(int position) {
        return this.mList.get(position);
    }
    //MediaMetadataRetriever支持本地视频和网络视频的获取帧
    private MediaMetadataRetriever retriever ;
    /**
     * Defaults to true, so avatar taps open the profile until a caller turns this off.
     */
    private boolean isJumpInfo = true;

    public void setJumpInfo(boolean jumpInfo) {
        isJumpInfo = jumpInfo;
    }

    @NonNull
    @Override
    public ReplayAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_discovery_hot, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ReplayAdapter.ViewHolder viewHolder, final int i) {
        final MoodEntity moodEntity = mList.get(i);
        // A recycled holder may still show the previous post's grid, video or running player. So
        // every media view is hidden and the player released before this post's content decides
        // what to show again.
        viewHolder.img_rv.setVisibility(View.GONE);
        viewHolder.video_rl.setVisibility(View.GONE);
        viewHolder.video_view.release();
        viewHolder.video_view.setVisibility(View.GONE);
        viewHolder.cardView.setVisibility(View.VISIBLE);
        viewHolder.tv_teacher_name.setText(moodEntity.getCreatedBy());
        viewHolder.tv_course_title.setText(moodEntity.getRelContent());
        viewHolder.tv_push_time.setText(moodEntity.getCreatedTime());
        viewHolder.tv_like_count.setText(moodEntity.getLikeNum());
        viewHolder.tv_mark_count.setText(moodEntity.getWatchNum());
        // A deleted post shows a fixed notice in place of its text. It clears like state,
        // listeners and badges, then returns.
        if ("1".equals(moodEntity.getIsDel())) {
            viewHolder.tv_course_title.setText("该动态已被删除");
            viewHolder.ic_like.setSelected(false);
            viewHolder.itemView.setOnClickListener(null);
            viewHolder.ic_like.setOnClickListener(null);
            viewHolder.iv_teacher_head.setOnClickListener(null);
            viewHolder.iv_load_vip.setVisibility(View.GONE);
            viewHolder.iv_down_vip.setVisibility(View.GONE);
            return;
        } else {
            // A post with a video URL shows the video area even if it also has images. Those
            // images then only supply the cover.
            if (!TextUtils.isEmpty(moodEntity.getVideo())) {
                viewHolder.video_rl.setVisibility(View.VISIBLE);
                // Registered here so a play tap on another row can release this player later.
                list.add(viewHolder.video_view);
                viewHolder.video_iv.setVisibility(View.VISIBLE);
                viewHolder.play_view.setVisibility(View.VISIBLE);
                String videoUrl = moodEntity.getVideo();
                viewHolder.video_view.setUrl(videoUrl);
                viewHolder.play_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A play tap swaps the cover, the button and the card for the player view.
                        // It then releases the other tracked players, attaches a fresh
                        // StandardVideoController and starts the URL set at bind time.
                        viewHolder.video_iv.setVisibility(View.GONE);
                        viewHolder.play_view.setVisibility(View.GONE);
                        viewHolder.cardView.setVisibility(View.GONE);
                        viewHolder.video_view.setVisibility(View.VISIBLE);
                        videoStop(viewHolder.play_view);
                        StandardVideoController controller = new StandardVideoController(mContext);
                        controller.addDefaultControlComponent("",
                                false);
                        viewHolder.video_view.setVideoController(controller);
                        viewHolder.video_view.start();
                    }
                });
                if (!ToolUtils.isListNull(moodEntity.getImgs())) {
                    // The first image serves as the cover. With no images the cover is cleared, so
                    // a recycled row keeps no old picture.
                    GlideUtils.loadImageDefult(mContext, moodEntity.getImgs().get(0), viewHolder.video_iv);
                } else {
                    viewHolder.video_iv.setImageDrawable(null);
                }
            } else if (!ToolUtils.isListNull(moodEntity.getImgs())) {
                viewHolder.img_rv.setVisibility(View.VISIBLE);
                // The layout manager and ImageAdapter are created once per holder and reused.
                // Later binds only swap the image list through setmList.
                if (viewHolder.img_rv.getLayoutManager() == null) {
                    viewHolder.img_rv.setLayoutManager(new GridLayoutManager(mContext, 3));
                }
                if (viewHolder.img_rv.getAdapter() == null) {
                    viewHolder.img_rv.setAdapter(new ImageAdapter(mContext, moodEntity.getImgs()));
                } else {
                    ((ImageAdapter) viewHolder.img_rv.getAdapter()).setmList(moodEntity.getImgs());
                }
            }
        }
        // Status "1" selects the like icon. Any other value, null included, clears it, because
        // equals is called on the literal.
        if ("1".equals(moodEntity.getStatus())) {
            viewHolder.ic_like.setSelected(true);
        } else {
            viewHolder.ic_like.setSelected(false);
        }

        GlideUtils.loadUuserImageDefult(mContext, moodEntity.getAvatar(), viewHolder.iv_teacher_head);
        viewHolder.iv_teacher_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isJumpInfo) {
                    Intent intent = new Intent(mContext, TeacherInfoAct.class);
                    intent.putExtra("lector_id", moodEntity.getLectorId());
                    mContext.startActivity(intent);
                }
            }
        });
        // These handlers capture the bind position i and read mList at tap time. They report
        // whatever entry sits at that index when the tap happens.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (click != null) {
                    click.onClick(i, mList.get(i).getId());
                }
            }
        });
        viewHolder.ic_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (click != null) {
                    // Sends the entry's status along with its id, both read when the tap happens.
                    click.doLike(i, mList.get(i).getId(),
                            mList.get(i).getStatus());
                }
            }
        });
        // Each badge shows only when its URL is non-empty, and TextUtils.isEmpty treats null like
        // an empty string. Hiding the badge explicitly keeps a recycled row from showing a stale
        // one.
        if (TextUtils.isEmpty(moodEntity.getVipUrl())) {
            viewHolder.iv_load_vip.setVisibility(View.GONE);
        } else {
            GlideUtils.loadImageDefult(mContext, moodEntity.getVipUrl(), viewHolder.iv_load_vip);
            viewHolder.iv_load_vip.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(moodEntity.getAvipUrl())) {
            viewHolder.iv_down_vip.setVisibility(View.GONE);
        } else {
            GlideUtils.loadImageDefult(mContext, moodEntity.getAvipUrl(), viewHolder.iv_down_vip);
            viewHolder.iv_down_vip.setVisibility(View.VISIBLE);
        }

    }

    //释放列表中除 view 以外的所有播放器
    public void videoStop(View view) {
        VideoView videoView;
        // Matching uses reference equality (==) against the tracked VideoViews.
        for (VideoView v : list) {
            if (view == v) {
                continue;
            } else {
                videoView = v;
                videoView.release();
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Callbacks that the hosting screen supplies. onClick and doLike fire from row and like taps
     * with the bind position and the post id.
     */
    public interface OnRecylerItemClick {
        void onClick(int position, String id);

        void doLike(int position, String id, String status);

        void addTalk(int position, String id);
    }

    /**
     * Looks up every child view once when the layout is inflated. Binding then only toggles their
     * content and visibility per post.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView img_rv;
        TextView tv_teacher_name;
        TextView tv_push_time;
        TextView tv_course_title;
        TextView tv_like_count;
        TextView tv_mark_count;
        ImageView iv_teacher_head;
        ImageView video_iv;
        View video_rl;
        ImageView iv_load_vip;
        ImageView iv_down_vip;
        VideoView video_view;
        CardView cardView;
        View play_view;
        View ic_like;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            img_rv = itemView.findViewById(R.id.img_rv);
            tv_teacher_name = itemView.findViewById(R.id.tv_teacher_name);
            tv_push_time = itemView.findViewById(R.id.tv_push_time);
            tv_course_title = itemView.findViewById(R.id.tv_course_title);
            tv_like_count = itemView.findViewById(R.id.tv_like_count);
            tv_mark_count = itemView.findViewById(R.id.tv_mark_count);
            iv_teacher_head = itemView.findViewById(R.id.iv_teacher_head);
            video_rl = itemView.findViewById(R.id.video_rl);
            ic_like = itemView.findViewById(R.id.ic_like);
            video_iv = itemView.findViewById(R.id.video_iv);
            iv_load_vip = itemView.findViewById(R.id.iv_load_vip);
            iv_down_vip = itemView.findViewById(R.id.iv_down_vip);
            video_view = itemView.findViewById(R.id.video_view);
            cardView = itemView.findViewById(R.id.cardView);
            play_view = itemView.findViewById(R.id.play_view);

        }
    }
}
