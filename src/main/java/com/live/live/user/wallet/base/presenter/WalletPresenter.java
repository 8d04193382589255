/*
 * Loads the wallet for the wallet screen. The reply's data object is parsed as JSON into a
 * WalletEntity before the switch to the main thread, then handed to the view's setData. Any
 * failure, a parse error included, shows its message as a long toast.
 */
package com.live.live.user.wallet.base.presenter;

import com.alibaba.fastjson.JSON;
import com.live.live.commom.entity.WalletEntity;
import com.live.live.commom.mvp.MvpPresent;
import com.live.live.commom.utils.T;
import com.live.live.user.wallet.base.model.IWalletModel;
import com.live.live.user.wallet.base.model.WalletModelImpl;
import com.live.live.user.wallet.base.view.WalletView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class WalletPresenter extends MvpPresent<WalletView, IWalletModel> {

    public WalletPresenter() {
        model = new WalletModelImpl();
    }

    public void getInfo() {
        model.getInfo().map(respones -> JSON.parseObject(respones.getData().getObj(), WalletEntity.class))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> view.setData(entity), e -> T.showLong(context, e.getMessage()));
    }
}
