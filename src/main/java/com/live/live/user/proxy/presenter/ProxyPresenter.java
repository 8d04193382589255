package com.live.live.user.proxy.presenter;

import com.live.live.commom.mvp.MvpPresent;
import com.live.live.commom.utils.T;
import com.live.live.user.proxy.model.IProxyModel;
import com.live.live.user.proxy.model.ProxyModelImpl;
import com.live.live.user.proxy.view.ProxyView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ProxyPresenter extends MvpPresent<ProxyView, IProxyModel> {

    public ProxyPresenter() {
        model = new ProxyModelImpl();
    }

    /** Fetches an upload token for the photo of slot type; the view then uploads the photo. */
    public void getImageToken(final int type) {
        model.getImageToken().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(respones -> view.upLoad(respones.getData().getObj(), type), e -> T.showLong(context, e.getMessage()));
    }

    /** The three photos are given by their upload keys. */
    public void apply(String name, String phone, String idCard, String idCardPos, String idCardAnt, String holdingCard) {
        model.applyProxy(name, phone, idCard, idCardPos, idCardAnt, holdingCard).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respones -> view.success(), e -> T.showLong(context, e.getMessage()));
    }
}
