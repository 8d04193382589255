/*
 * Reads only the live id from the intent, adds the chat fragment in code and asks
 * PortraitPresenter for the live info. initLive then requests the lecturer, joins the chat room
 * and, when the live is on air, starts a NetEase live player in video_view. setLectorData fills in
 * the lecturer's avatar and name later. onDestroy stops the player and leaves the room, without
 * handing the stream on anywhere.
 */
package com.live.live.live.portrait;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.live.R;
import com.live.live.commom.entity.GiftEntity;
import com.live.live.commom.entity.LectorEntity;
import com.live.live.commom.entity.LiveInfoEntity;
import com.live.live.commom.mvp.MvpActivity;
import com.live.live.commom.utils.GlideUtils;
import com.live.live.live.portrait.model.IPortraitModel;
import com.live.live.live.portrait.presenter.PortraitPresenter;
import com.live.live.live.portrait.view.PortraitView;
import com.live.live.live.report.ReportActivity;
import com.live.live.live.view.LiveRoomChatFragment;
import com.netease.neliveplayer.playerkit.core.view.BaseTextureView;
import com.netease.neliveplayer.playerkit.sdk.LivePlayer;
import com.netease.neliveplayer.playerkit.sdk.PlayerManager;
import com.netease.neliveplayer.playerkit.sdk.model.VideoOptions;
import com.netease.neliveplayer.playerkit.sdk.model.VideoScaleMode;

import java.util.List;

/**
 * Portrait live room (a phone broadcast): the stream fills the screen, the lecturer is shown on
 * top and the room's chat below. Extras: id (live id), name, course_id.
 */
public class PortraitActivity extends MvpActivity<PortraitView, IPortraitModel, PortraitPresenter> implements PortraitView {
    private String id;
    private LivePlayer player;
    private LiveRoomChatFragment chatFragment;
    private boolean inRoom;

    @Override
    public PortraitPresenter initPresenter() {
        return new PortraitPresenter();
    }

    @Override
    public int setR_Layout() {
        return R.layout.act_portrait;
    }

    @Override
    public void baseInitialization() {
        id = getIntent().getStringExtra("id");
    }

    @Override
    public void viewInitialization() {
        chatFragment = new LiveRoomChatFragment();
        // The fragment is added to chat_fl here, before doBusiness asks for the live info whose
        // answer calls setRoom_id on it.
        getSupportFragmentManager().beginTransaction().add(R.id.chat_fl, chatFragment).commit();
        $(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button only finishes; the cleanup runs in onDestroy.
                finish();
            }
        });
        $(R.id.report_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getMContext(), ReportActivity.class).putExtra("id", id));
            }
        });
    }

    @Override
    public void doBusiness() {
        presenter.getLiveInfo(id);
    }

    @Override
    public void initLive(LiveInfoEntity entity) {
        // The lecturer request goes out first, whatever the live's status, and its answer arrives
        // separately through setLectorData.
        presenter.getLectorInfo(entity.getLectorId());
        // The chat room id must parse as a long, or Long.valueOf throws NumberFormatException.
        chatFragment.setRoom_id(Long.valueOf(entity.getChatroomId()), id);
        inRoom = true;
        // Only "1" counts as on air; otherwise the tip shows and no player is built, so player
        // stays null.
        boolean onAir = "1".equals(entity.getStatus());
        $(R.id.tip_tv).setVisibility(onAir ? View.GONE : View.VISIBLE);
        if (onAir) {
            VideoOptions options = new VideoOptions();
            options.hardwareDecode = false;
            player = PlayerManager.buildLivePlayer(this, entity.getPullUrl(), options);
            // FULL scaling is used here, where PlayerActivity uses FIT.
            player.setupRenderView((BaseTextureView) $(R.id.video_view), VideoScaleMode.FULL);
            player.start();
        }
    }

    @Override
    public void setGiftData(List<GiftEntity> gifts) {
    }

    @Override
    public void setLectorData(LectorEntity entity) {
        GlideUtils.loadUuserImageDefult(this, entity.getAvatar(), (ImageView) $(R.id.lector_iv));
        ((TextView) $(R.id.lector_tv)).setText(entity.getCardName());
    }

    @Override
    protected void onDestroy() {
        if (player != null) player.stop();
        // inRoom keeps this from leaving a room that initLive never joined.
        if (inRoom) chatFragment.removeRoom();
        super.onDestroy();
    }
}
