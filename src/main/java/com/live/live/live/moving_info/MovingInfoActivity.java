/*
 * Shows one posted item, a MoodEntity handed over in the starting intent, with its author, text,
 * counts, optional video or image grid and VIP badges, plus a paged list of comments under it. The
 * hooks baseInitialization, viewInitialization and doBusiness set the screen up, and the presenter
 * reports back through setComments, sendSuccess and doLikeSuccess. The entity is read in
 * baseInitialization and every other hook dereferences it, so it must be set before they run.
 * Paging, the comment count and the like state are all derived from the current contents of the
 * comment adapter and the entity, which these callbacks share.
 */
package com.live.live.live.moving_info;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.player.VideoView;
import com.live.live.R;
import com.live.live.commom.entity.CommentEntity;
import com.live.live.commom.entity.MoodEntity;
import com.live.live.commom.event.NewsCommentEvent;
import com.live.live.commom.mvp.MvpActivity;
import com.live.live.commom.utils.GlideUtils;
import com.live.live.commom.utils.T;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.commom.utils.WordUtil;
import com.live.live.live.moving_info.adapter.MovingCommentAdapter;
import com.live.live.live.moving_info.model.IMovingInfoModel;
import com.live.live.live.moving_info.presenter.MovingInfoPresenter;
import com.live.live.live.moving_info.view.MovingInfoView;
import com.live.live.live.player.replay.ImageAdapter;
import com.live.live.live.teacher_info.TeacherInfoAct;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MovingInfoActivity extends MvpActivity<MovingInfoView, IMovingInfoModel, MovingInfoPresenter> implements MovingInfoView {
    private VideoView video_view;
    private ImageView video_iv;
    private View play_view;
    private EditText talk_et;
    private View talk_ll, ic_like, comment_ll;
    private RecyclerView img_rv, comment_rv;
    private TextView tv_teacher_name, tv_push_time, tv_course_title, tv_like_count, tv_mark_count;
    private ImageView iv_teacher_head;
    /**
     * Supplies every displayed field and the id used in each presenter request; doLikeSuccess
     * changes its status and like count in place.
     */
    private MoodEntity entity;
    /**
     * Holds every comment loaded so far; its item count drives the page number for load-more and
     * the page size after a send.
     */
    private MovingCommentAdapter adapter;
    private SmartRefreshLayout smart_rl;
    private View video_rl;
    private View comment_bg_iv;
    private ImageView iv_down_vip,iv_load_vip;
    /**
     * Number of comments sent from this screen, added to the entity's starting count because the
     * entity itself is never updated on send.
     */
    private int commentsAdded;
    @Override
    public MovingInfoPresenter initPresenter() {
        return new MovingInfoPresenter();
    }

    @Override
    public void baseInitialization() {
        // Comes from the extra keyed "entity"; without it the later hooks fail on their first use
        // of entity.
        entity = (MoodEntity) getIntent().getSerializableExtra("entity");
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        video_iv = findViewById(R.id.video_iv);
        video_view = findViewById(R.id.video_view);
        play_view = findViewById(R.id.play_view);
        img_rv = $(R.id.img_rv);
        tv_teacher_name = $(R.id.tv_teacher_name);
        tv_push_time = $(R.id.tv_push_time);
        tv_course_title = $(R.id.tv_course_title);
        tv_like_count = $(R.id.tv_like_count);
        tv_mark_count = $(R.id.tv_mark_count);
        iv_teacher_head = $(R.id.iv_teacher_head);
        video_rl = $(R.id.video_rl);
        ic_like = $(R.id.ic_like);

        talk_ll = $(R.id.talk_ll);
        talk_et = $(R.id.talk_et);
        comment_ll = $(R.id.comment_ll);
        comment_bg_iv = $(R.id.comment_bg_iv);
        iv_down_vip = $(R.id.iv_down_vip);
        iv_load_vip = $(R.id.iv_load_vip);
        $(R.id.send_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input only shows a toast, so no empty comment reaches the presenter.
                if (TextUtils.isEmpty(talk_et.getText().toString()))
                    T.showShort(getMContext(), WordUtil.getString(getMContext(), R.string.circle_send_content_empty));
                else {
                    presenter.addComment(entity.getId(), talk_et.getText().toString());
                }
            }
        });

        smart_rl = findViewById(R.id.smart_rl);
        smart_rl.setRefreshFooter(new ClassicsFooter(getMContext()));
        // Pull-to-refresh is off, so new comments arrive only through the load-more footer or the
        // reload in sendSuccess.
        smart_rl.setEnableRefresh(false);
        smart_rl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // pages hold 20 comments; a partly filled last page means the next request should come back empty
                int pageIndex;
                // Worked examples: with 45 comments, 45 % 20 = 5, so the page is 45 / 20 + 2 = 4;
                // with 40 comments, the remainder is 0 and the page is 40 / 20 + 1 = 3.
                if (adapter.getItemCount() % 20 > 0)
                    pageIndex = adapter.getItemCount() / 20 + 2;
                else
                    pageIndex = adapter.getItemCount() / 20 + 1;
                presenter.getComments(entity.getId(), String.valueOf(pageIndex), "20");
                // Closes the footer animation after 500 ms without waiting for the response.
                smart_rl.finishLoadMore(500);
            }
        });

        // Asks for the first page of 20 comments; the result arrives through setComments.
        presenter.getComments(entity.getId(), "1", "20");

        comment_rv = $(R.id.comment_rv);
        comment_rv.setLayoutManager(new LinearLayoutManager(getMContext()));
        // Nested scrolling is off so the list scrolls with the surrounding page instead of on its
        // own.
        comment_rv.setNestedScrollingEnabled(false);
        adapter = new MovingCommentAdapter(getMContext());
        comment_rv.setAdapter(adapter);

        // Keeps the background image behind the comments exactly as tall as the comment list
        // whenever the list is laid out again.
        comment_rv.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                ViewGroup.LayoutParams layoutParams = comment_bg_iv.getLayoutParams();
                layoutParams.height = bottom - top;
                comment_bg_iv.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    public void doBusiness() {
        // Each VIP badge is shown only when its URL is non-empty, so an absent badge takes up no
        // space.
        if (TextUtils.isEmpty(entity.getVipUrl())) {
            iv_load_vip.setVisibility(View.GONE);
        } else {
            GlideUtils.loadImageDefult(getMContext(), entity.getVipUrl(), iv_load_vip);
            iv_load_vip.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(entity.getAvipUrl())) {
            iv_down_vip.setVisibility(View.GONE);
        } else {
            GlideUtils.loadImageDefult(getMContext(), entity.getAvipUrl(), iv_down_vip);
            iv_down_vip.setVisibility(View.VISIBLE);
        }

        // Both media areas start hidden, and at most one of them is shown below, depending on
        // whether the item has a video or only images.
        img_rv.setVisibility(View.GONE);
        video_rl.setVisibility(View.GONE);
        tv_teacher_name.setText(entity.getCreatedBy());
        tv_course_title.setText(entity.getRelContent());
        tv_push_time.setText(entity.getCreatedTime());
        tv_like_count.setText(entity.getLikeNum());
        tv_mark_count.setText(entity.getWatchNum());
        GlideUtils.loadUuserImageDefult(getMContext(), entity.getAvatar(), iv_teacher_head);
        // A status of "1" marks the item as already liked by the user; doLikeSuccess uses the same
        // rule.
        if ("1".equals(entity.getStatus())) {
            ic_like.setSelected(true);
        } else {
            ic_like.setSelected(false);
        }
        // For a deleted item the comment count is replaced by the notice and the method stops
        // here, so no media is shown and the author and like taps get no listeners.
        if ("1".equals(entity.getIsDel())) {
            tv_mark_count.setText("该动态已被删除");
            return;
        }
        if (!TextUtils.isEmpty(entity.getVideo())) {
            video_rl.setVisibility(View.VISIBLE);
            String video = entity.getVideo();
            video_view.setUrl(video);
            // The video does not play until this overlay is tapped; the tap hides the cover and
            // the overlay, attaches a fresh standard controller and starts playback.
            play_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    video_iv.setVisibility(View.GONE);
                    play_view.setVisibility(View.GONE);
                    StandardVideoController controller = new StandardVideoController(getMContext());
                    controller.addDefaultControlComponent("", false);
                    video_view.setVideoController(controller);
                    video_view.start();
                }
            });
            // The first image of the item serves as the video's cover picture.
            if (!ToolUtils.isListNull(entity.getImgs())) {
                GlideUtils.loadImageDefult(getMContext(), entity.getImgs().get(0), video_iv);
            }
        } else if (!ToolUtils.isListNull(entity.getImgs())) {
            img_rv.setVisibility(View.VISIBLE);
            // The layout manager and adapter are created only once; if an adapter already exists,
            // only its list is replaced.
            if (img_rv.getLayoutManager() == null)
                img_rv.setLayoutManager(new GridLayoutManager(getMContext(), 3));
            if (img_rv.getAdapter() == null)
                img_rv.setAdapter(new ImageAdapter(getMContext(), entity.getImgs()));
            else
                ((ImageAdapter) img_rv.getAdapter()).setmList(entity.getImgs());
        }

        $(R.id.info_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getMContext(), TeacherInfoAct.class);
                intent.putExtra("lector_id", entity.getLectorId());
                getMContext().startActivity(intent);
            }
        });

        ic_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.addLike(entity.getId());
            }
        });
    }

    @Override
    public void setComments(List<CommentEntity> list) {
        // Nothing loaded so far and an empty reply means the item has no comments at all, so the
        // whole comment section is hidden.
        if (adapter.getItemCount() == 0 && list.size() == 0) {
            comment_ll.setVisibility(View.GONE);
            smart_rl.finishLoadMore();
        } else {
            // An empty reply after earlier pages marks the end of the list, so the footer stops
            // offering more.
            if (list.size() == 0) {
                smart_rl.finishRefreshWithNoMoreData();
            } else {
                comment_ll.setVisibility(View.VISIBLE);
                // Replies are appended, so a page reload must clear the adapter first, as
                // sendSuccess does.
                adapter.addList(list);
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void sendSuccess() {
        EventBus.getDefault().post(new NewsCommentEvent());
        T.showShort(getMContext(), "发表成功");
        ToolUtils.hideInput(this);
        // Load-more is turned back on, since an earlier empty page may have switched it off.
        smart_rl.setEnableLoadMore(true);
        // The reload asks for a single first page large enough for everything already shown plus
        // one more page: with 45 comments loaded, page 1 is requested with size 65.
        String s = String.valueOf(adapter.getItemCount() + 20);
        // The adapter is emptied before the reload because setComments appends; keeping the old
        // items would show them twice.
        adapter.setList(new ArrayList<>());
        presenter.getComments(entity.getId(), "1", s);
        // Shows the entity's original count plus all comments sent so far, e.g. a count of 7 after
        // two sends reads 9.
        tv_mark_count.setText(ToolUtils.add(entity.getWatchNum(), String.valueOf(++commentsAdded)));
        talk_et.setText("");
    }

    @Override
    public void doLikeSuccess() {
        // The presenter only reports success, so the new state is worked out here by flipping the
        // stored status and moving the like count by one in the matching direction.
        if ("1".equals(entity.getStatus())) {
            entity.setStatus("0");
            entity.setLikeNum(ToolUtils.cut(entity.getLikeNum(), "1"));

        } else {
            entity.setStatus("1");
            entity.setLikeNum(ToolUtils.add(entity.getLikeNum(), "1"));
        }
        if ("1".equals(entity.getStatus())) {
            ic_like.setSelected(true);
        } else {
            ic_like.setSelected(false);
        }
        // The entity now holds the new status and count, so a further tap toggles from this state.
        tv_like_count.setText(entity.getLikeNum());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the video player together with the activity.
        video_view.release();
    }

    @Override
    public int setR_Layout() {
        return R.layout.act_moving_info;
    }
}
