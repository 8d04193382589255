/*
 * Marker view interface for the charge screen; adds nothing to BaseView.
 */
package com.live.live.user.wallet.charge.view;

import com.live.live.commom.mvp.BaseView;

public interface ChargeView extends BaseView {
}
