/*
 * Top-up screen: lists fixed coin amounts in a three-column grid and lets the user pick one and a
 * payment method. It then asks the presenter to create an order for the chosen price. A WeChat SDK
 * payment result arrives as an EventBus event, which shows a toast and closes the screen. The
 * activity registers with EventBus in baseInitialization and unregisters in onDestroy, so it
 * receives events only while it is alive.
 */
package com.live.live.user.wallet.charge;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.live.live.R;
import com.live.live.commom.entity.CoinEntity;
import com.live.live.commom.mvp.MvpActivity;
import com.live.live.commom.utils.T;
import com.live.live.user.wallet.charge.adapter.ChargeAdapter;
import com.live.live.user.wallet.charge.model.IChargeModel;
import com.live.live.user.wallet.charge.presenter.ChargePresenter;
import com.live.live.user.wallet.charge.view.ChargeView;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChargeActivity extends MvpActivity<ChargeView,IChargeModel, ChargePresenter> implements ChargeView, View.OnClickListener {

    private RecyclerView num_rv;
    private View ll_ali;
    private View ll_wechat;
    private TextView tv_price;
    private ChargeAdapter adapter;

    @Override
    public ChargePresenter initPresenter() {
        return new ChargePresenter();
    }

    @Override
    public void baseInitialization() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void viewInitialization() {
        setTitleTx("充值管理");
        setBackPress();
        num_rv = (RecyclerView) $(R.id.num_rv);
        ll_ali = $(R.id.ll_ali);
        ll_wechat = $(R.id.ll_wechat);
        tv_price = $(R.id.tv_price);
        GridLayoutManager manager = new GridLayoutManager(getMContext(), 3);
        num_rv.setLayoutManager(manager);
        // Starts empty and doBusiness fills it, so doBusiness depends on viewInitialization having
        // created the adapter.
        adapter = new ChargeAdapter(R.layout.item_charge_num, new ArrayList<CoinEntity>());
        num_rv.setAdapter(adapter);
        adapter.setOnSelectCoinListener(new ChargeAdapter.OnSelectCoinListener() {
            @Override
            public void onSelect(String coin) {
                // Strips the coin unit suffix to show a price, so 50学币 becomes ¥50元; an entry
                // without the suffix is shown unchanged.
                String price = coin.contains("学币") ? coin.replace("学币", "") : coin;
                tv_price.setText("¥" + price + "元");
            }
        });
        ll_ali.setOnClickListener(this);
        // The Alipay row starts selected, so the default payment type sent is 2.
        ll_ali.setSelected(true);
        ll_wechat.setOnClickListener(this);
        $(R.id.charge_btn).setOnClickListener(this);

        TextView amount_tv = $(R.id.amount_tv);
        // Shows the balance text passed by the wallet screen under the sum key.
        amount_tv.setText(getIntent().getStringExtra("sum"));
    }

    @Override
    public void doBusiness() {
        List<CoinEntity> list = new ArrayList<>();
        CoinEntity coinEntity = new CoinEntity();
        coinEntity.setCoin("10学币");
        list.add(coinEntity);

        CoinEntity coinEntity1 = new CoinEntity();
        coinEntity1.setCoin("50学币");
        list.add(coinEntity1);

        CoinEntity coinEntity2 = new CoinEntity();
        coinEntity2.setCoin("100学币");
        list.add(coinEntity2);

        CoinEntity coinEntity3 = new CoinEntity();
        coinEntity3.setCoin("500学币");
        list.add(coinEntity3);

        CoinEntity coinEntity4 = new CoinEntity();
        coinEntity4.setCoin("1000学币");
        list.add(coinEntity4);

        CoinEntity coinEntity5 = new CoinEntity();
        // The sixth entry has an empty coin string, which the price label would show as ¥元.
        coinEntity5.setCoin("");
        list.add(coinEntity5);
        adapter.setNewData(list);

    }

    @Override
    public int setR_Layout() {
        return R.layout.act_charge;
    }

    @Override
    public void onClick(View v) {
        // ll_ali and ll_wechat are kept mutually exclusive, and charge_btn reads that selection
        // state to pick the payment type.
        switch (v.getId()) {
            case R.id.ll_ali:
                ll_ali.setSelected(true);
                ll_wechat.setSelected(false);
                break;
            case R.id.ll_wechat:
                ll_ali.setSelected(false);
                ll_wechat.setSelected(true);
                break;
            case R.id.charge_btn:
                String coin = adapter.getCurrCoin();
                // Same suffix stripping as the selection label, so 100学币 sends the price 100.
                String price = coin.contains("学币") ? coin.replace("学币", "") : coin;
                // Type 2 when the Alipay row is selected, otherwise 1 for WeChat.
                int type = 1;
                if (ll_ali.isSelected())
                    type = 2;
                presenter.createOrder(type, price);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResponse(BaseResp resp) {
        // An errCode of 0 means the payment succeeded; the screen closes after either toast.
        if (resp.errCode == 0) {
            T.showLong(this, "支付成功");
        } else {
            T.showLong(this, "支付失败");
        }
        finish();
    }
}
