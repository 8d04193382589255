package com.live.live.user.buy_vip.presenter;

import com.alibaba.fastjson.JSON;
import com.live.live.commom.entity.BuyVipEntity;
import com.live.live.commom.mvp.MvpPresent;
import com.live.live.commom.utils.T;
import com.live.live.user.buy_vip.model.BuyVipModelImpl;
import com.live.live.user.buy_vip.model.IBuyVipModel;
import com.live.live.user.buy_vip.view.BuyVipView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A refusal of the server (e.g. too little balance, a used code) is shown as a toast.
 */
public class BuyVipPresenter extends MvpPresent<BuyVipView, IBuyVipModel> {

    public BuyVipPresenter() {
        model = new BuyVipModelImpl();
    }

    /** The list arrives as the records of the first page. */
    public void getInfo() {
        model.getVipList().map(respones -> JSON.parseArray(JSON.parseObject(respones.getData().getObj()).getString("records"), BuyVipEntity.class))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> view.setData(list), e -> T.showLong(context, e.getMessage()));
    }

    /** Buys the term with the wallet's balance. */
    public void doByVip(String id) {
        model.buy(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(respones -> view.success(), e -> T.showLong(context, e.getMessage()));
    }

    public void ddoChange(String number) {
        model.exChange(number).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(respones -> T.showShort(context, "兑换成功"), e -> T.showLong(context, e.getMessage()));
    }
}
