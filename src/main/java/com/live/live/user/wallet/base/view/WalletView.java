/*
 * View callback through which loaded wallet data reaches the wallet screen.
 */
package com.live.live.user.wallet.base.view;

import com.live.live.commom.entity.WalletEntity;
import com.live.live.commom.mvp.BaseView;

public interface WalletView extends BaseView {

    void setData(WalletEntity entity);
}
