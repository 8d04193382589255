/*
 * Callbacks the portrait presenter uses to deliver parsed live info, the gift list and lecturer
 * details to the screen.
 */
package com.live.live.live.portrait.view;

import com.live.live.commom.entity.GiftEntity;
import com.live.live.commom.entity.LectorEntity;
import com.live.live.commom.entity.LiveInfoEntity;
import com.live.live.commom.mvp.BaseView;

import java.util.List;

public interface PortraitView extends BaseView {
    void initLive(LiveInfoEntity entity);
    void setGiftData(List<GiftEntity> gifts);
    void setLectorData(LectorEntity entity);
}
