/*
 * View callbacks: setData delivers the tier list, and success signals a completed action.
 */
package com.live.live.user.buy_vip.view;

import com.live.live.commom.entity.BuyVipEntity;
import com.live.live.commom.mvp.BaseView;

import java.util.List;

public interface BuyVipView extends BaseView {
    void setData(List<BuyVipEntity> entity);

    void success();
}
