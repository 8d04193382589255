package com.live.live.live.player.view;

import com.live.live.commom.entity.LiveInfoEntity;
import com.live.live.commom.mvp.BaseView;

/** Callbacks from PlayerPresenter, on the main thread. */
public interface PlayerView extends BaseView {
    void initLive(LiveInfoEntity entity);

    void shareWechat(String url);
}
