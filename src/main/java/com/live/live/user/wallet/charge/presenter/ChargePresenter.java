/*
 * Creates a top-up order for a price and starts paying it. The order is made on an io thread. On
 * the main thread, the reply's data object goes to WeChat Pay or Alipay through PayUtil, and
 * failures show as a long toast.
 */
package com.live.live.user.wallet.charge.presenter;

import android.app.Activity;

import com.live.live.commom.mvp.MvpPresent;
import com.live.live.commom.utils.PayUtil;
import com.live.live.commom.utils.T;
import com.live.live.user.wallet.charge.model.ChargeModelImpl;
import com.live.live.user.wallet.charge.model.IChargeModel;
import com.live.live.user.wallet.charge.view.ChargeView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ChargePresenter extends MvpPresent<ChargeView, IChargeModel> {

    public ChargePresenter() {
        model = new ChargeModelImpl();
    }

    /**
     * type 1 pays the order with WeChat, 2 with Alipay; the order's pay data goes to PayUtil.
     */
    public void createOrder(final int type, String price) {
        model.createOrder(type, price).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(respones -> {
                    // PayUtil needs an Activity, so the presenter's context must be one. Any type
                    // other than 1, not just 2, goes to Alipay.
                    PayUtil payUtil = new PayUtil((Activity) context);
                    if (type == 1) {
                        payUtil.doWXPay(respones.getData().getObj());
                    } else {
                        payUtil.doAliPay(respones.getData().getObj());
                    }
                }, e -> T.showLong(context, e.getMessage()));
    }
}
