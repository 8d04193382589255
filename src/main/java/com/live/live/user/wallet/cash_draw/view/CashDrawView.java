/*
 * View callback the withdrawal screen receives once a withdrawal request succeeds.
 */
package com.live.live.user.wallet.cash_draw.view;

import com.live.live.commom.mvp.BaseView;

public interface CashDrawView extends BaseView{

	void drawSuccess();
}
