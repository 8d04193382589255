/*
 * Reads the live id, name and course id from the intent, builds the four tab fragments and asks
 * PlayerPresenter for the live info. initLive then joins the chat room, passes the lecturer to the
 * replay tab and, only when the live is on air, starts a NetEase live player on the pull URL. A
 * button switches the orientation, and onConfigurationChanged makes the layout follow. The ids,
 * pullUrl and the room flag are kept in fields so that onDestroy can stop the player and leave the
 * room.
 */
package com.live.live.live.player;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.live.live.R;
import com.live.live.commom.entity.LiveInfoEntity;
import com.live.live.commom.mvp.MvpActivity;
import com.live.live.commom.utils.T;
import com.live.live.commom.utils.WXShare;
import com.live.live.home.view.HomeActivity;
import com.live.live.live.common.LivePagerAdapter;
import com.live.live.live.customer.CustomerFrag;
import com.live.live.live.player.model.IPlayerModel;
import com.live.live.live.player.presenter.PlayerPresenter;
import com.live.live.live.player.replay.ReplayFragment;
import com.live.live.live.player.view.PlayerView;
import com.live.live.live.report.ReportActivity;
import com.live.live.live.view.LiveCourseIntroduceFragment;
import com.live.live.live.view.LiveRoomChatFragment;
import com.live.resoucelib.commom.ui.BinaryTabLyoutView;
import com.netease.neliveplayer.playerkit.core.view.BaseTextureView;
import com.netease.neliveplayer.playerkit.sdk.LivePlayer;
import com.netease.neliveplayer.playerkit.sdk.PlayerManager;
import com.netease.neliveplayer.playerkit.sdk.model.VideoOptions;
import com.netease.neliveplayer.playerkit.sdk.model.VideoScaleMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Live room for a desktop broadcast (dev "0"): the stream on top, turnable to full screen, and
 * the tabs chat, introduction, replays and customer service below. On leaving, the stream goes on
 * in HomeActivity's small window. Extras: id (live id), name, course_id.
 */
public class PlayerActivity extends MvpActivity<PlayerView, IPlayerModel, PlayerPresenter> implements PlayerView {
    /**
     * pullUrl stays null until initLive finds the live on air, and it is read again in onDestroy.
     */
    private String id, name, course_id, pullUrl;
    private LivePlayer player;
    private LiveRoomChatFragment chatFragment;
    private ReplayFragment replayFragment;
    /**
     * Set only after setRoom_id has run, so onDestroy leaves the chat room only if it was entered.
     */
    private boolean inRoom;

    @Override
    public PlayerPresenter initPresenter() {
        return new PlayerPresenter();
    }

    @Override
    public int setR_Layout() {
        return R.layout.act_player;
    }

    @Override
    public void baseInitialization() {
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        course_id = getIntent().getStringExtra("course_id");
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx(name);
        $(R.id.iv_trans_to_full).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between the two fixed orientations: any requested value other than
                // landscape, such as the unspecified default, becomes landscape, and landscape
                // goes back to portrait.
                setRequestedOrientation(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
        $(R.id.share_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getShare();
            }
        });
        $(R.id.report_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getMContext(), ReportActivity.class).putExtra("id", id));
            }
        });
        chatFragment = new LiveRoomChatFragment();
        LiveCourseIntroduceFragment introduceFragment = new LiveCourseIntroduceFragment();
        introduceFragment.setId(course_id);
        replayFragment = new ReplayFragment();
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(chatFragment);
        fragments.add(introduceFragment);
        fragments.add(replayFragment);
        fragments.add(new CustomerFrag());
        final ViewPager viewPager = $(R.id.live_viewpager);
        // With four pages, a limit of 3 keeps every tab fragment attached, whichever tab is shown.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new LivePagerAdapter(getSupportFragmentManager(), fragments));
        final BinaryTabLyoutView tabs = $(R.id.binary_tab);
        tabs.setTabResource(new String[]{"聊天", "课程简介", "回放", "客服"}, new GridLayoutManager(this, 4));
        // Tab clicks move the pager and page changes move the tab indicator, so both stay in step
        // whether the user taps or swipes.
        tabs.setOnItemClickLisner(new BinaryTabLyoutView.onItemTouchListner() {
            @Override
            public void onItemClick(int position) {
                viewPager.setCurrentItem(position);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabs.onIndicateChange(position);
            }
        });
    }

    @Override
    public void doBusiness() {
        // The answer comes back through initLive; until then no player or chat room is set up.
        presenter.getLiveInfo(id, course_id);
    }

    @Override
    public void initLive(LiveInfoEntity entity) {
        // The chat room id must be a decimal string: Long.valueOf throws NumberFormatException for
        // anything else, including null.
        chatFragment.setRoom_id(Long.valueOf(entity.getChatroomId()), id);
        inRoom = true;
        replayFragment.setLectorId(entity.getLectorId());
        // Only the status "1" counts as on air; any other value, or null, shows the tip and starts
        // no player.
        boolean onAir = "1".equals(entity.getStatus());
        $(R.id.tip_tv).setVisibility(onAir ? View.GONE : View.VISIBLE);
        if (onAir) {
            pullUrl = entity.getPullUrl();
            VideoOptions options = new VideoOptions();
            options.hardwareDecode = false;
            player = PlayerManager.buildLivePlayer(this, pullUrl, options);
            // The stream renders into the video_view texture view with FIT scaling and software
            // decoding.
            player.setupRenderView((BaseTextureView) $(R.id.video_view), VideoScaleMode.FIT);
            player.start();
        }
    }

    @Override
    public void shareWechat(String url) {
        WXShare share = new WXShare(this);
        // Sharing goes ahead only when the check on the WeChat app passes; otherwise the user gets
        // a short toast and nothing is sent.
        if (share.isWXAppInstalledAndSupported()) {
            share.wxShareWeb(url);
        } else {
            T.showShort(this, "请确认是否有安装微信");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the bottom tabs and stretches the player frame to its parent; portrait
        // restores both, taking the height from the live_player_height dimension.
        boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        $(R.id.bottom_ll).setVisibility(landscape ? View.GONE : View.VISIBLE);
        ViewGroup.LayoutParams lp = $(R.id.player_fl).getLayoutParams();
        lp.height = landscape ? ViewGroup.LayoutParams.MATCH_PARENT : getResources().getDimensionPixelSize(R.dimen.live_player_height);
        $(R.id.player_fl).setLayoutParams(lp);
    }

    @Override
    protected void onDestroy() {
        // The player exists only if the live was on air, hence the null check.
        if (player != null) player.stop();
        if (inRoom) chatFragment.removeRoom();
        // The URL and ids go to HomeActivity only when the activity is finishing, not when the
        // system destroys it for another reason; pullUrl is still null if the live never went on
        // air.
        if (isFinishing()) HomeActivity.setPlayer(pullUrl, id, name, course_id);
        super.onDestroy();
    }
}
