/*
 * Shows the user's wallet balance and links to the income record, top-up and withdrawal screens.
 * Each resume asks the presenter for wallet info. setData, the WalletView callback, then fills the
 * balance and wires the top-up and withdrawal buttons with that data.
 */
package com.live.live.user.wallet.base;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.live.live.R;
import com.live.live.commom.entity.WalletEntity;
import com.live.live.commom.mvp.MvpActivity;
import com.live.live.commom.utils.T;
import com.live.live.user.wallet.base.model.IWalletModel;
import com.live.live.user.wallet.base.presenter.WalletPresenter;
import com.live.live.user.wallet.base.view.WalletView;
import com.live.live.user.wallet.cash_draw.CashDrawActivity;
import com.live.live.user.wallet.charge.ChargeActivity;
import com.live.live.user.wallet.record.SumRecordActivity;

public class WalletActivity extends MvpActivity<WalletView,IWalletModel,WalletPresenter> implements WalletView {

    private TextView tv_banlance;

    @Override
    public WalletPresenter initPresenter() {
        return new WalletPresenter();
    }

    @Override
    public void baseInitialization() {

    }

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx("我的钱包");
        // Kept as a field because setData writes it and the top-up click later reads its text
        // back.
        tv_banlance = $(R.id.tv_banlance);
        $(R.id.income_rl).setOnClickListener(new View.OnClickListener(){
            public void onClick(View view) {
                SumRecordActivity.startByType(getMContext(), "0");
            }
        });
        $(R.id.bind_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The binding row only shows a short toast and opens no screen.
                T.showShort(getMContext(),"待完善");
            }
        });
    }

    @Override
    public void doBusiness() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting on every resume, not just once, means the balance is fetched again each time
        // the user comes back to this screen.
        presenter.getInfo();
    }

    @Override
    public int setR_Layout() {
        return R.layout.activity_wallet;
    }

    @Override
    public void setData(final WalletEntity entity) {
        // An empty balance leaves the previous text in place rather than clearing it.
        if (!TextUtils.isEmpty(entity.getAccountOver())){
            tv_banlance.setText(entity.getAccountOver());
        }
        // These buttons are wired here, not in viewInitialization, so they do nothing until the
        // first setData; each later call replaces the listeners so they use the latest entity.
        $(R.id.charge_rl).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(getMContext(), ChargeActivity.class);
                // Passes the balance text as currently displayed under the sum key, which
                // ChargeActivity shows.
                intent.putExtra("sum",tv_banlance.getText());
                startActivity(intent);
            }
        });
        $(R.id.tx_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String sum = entity.getWithdrawOver();
                if (!TextUtils.isEmpty(sum)){
                    CashDrawActivity.startByType(getMContext(),sum);
                }else{
                    // With no withdrawable amount, the withdrawal screen is opened with "0" as its
                    // balance.
                    CashDrawActivity.startByType(getMContext(),"0");
                }
            }
        });
    }
}
