/*
 * Sends a withdrawal request with the payee's name, the amount and the Alipay account. The call
 * runs on an io thread. Back on the main thread, success tells the view through drawSuccess, and
 * any failure shows its message as a long toast.
 */
package com.live.live.user.wallet.cash_draw.presenter;

import com.live.live.commom.mvp.MvpPresent;
import com.live.live.commom.utils.T;
import com.live.live.user.wallet.cash_draw.model.CashDrawModelImpl;
import com.live.live.user.wallet.cash_draw.model.ICashDrawModel;
import com.live.live.user.wallet.cash_draw.view.CashDrawView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CashDrawPresenter extends MvpPresent<CashDrawView, ICashDrawModel> {

    public CashDrawPresenter() {
        model = new CashDrawModelImpl();
    }

    /** account is the amount to withdraw. */
    public void doDraw(String cnName, String account, String alipayAccount) {
        model.doDraw(cnName, account, alipayAccount).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(respones -> view.drawSuccess(), e -> T.showLong(context, e.getMessage()));
    }
}
