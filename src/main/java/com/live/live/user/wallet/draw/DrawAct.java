/*
 * Withdrawal screen that only inflates its layout and, when the draw button is tapped, shows a
 * short fixed message; no request is sent and the other setup hooks do nothing.
 */
package com.live.live.user.wallet.draw;

import android.view.View;

import com.live.live.R;
import com.live.live.commom.BaseActivity;
import com.live.live.commom.utils.T;

/**
 * 提现
 */

public class DrawAct extends BaseActivity {
    @Override
    public int setR_Layout() {
        return R.layout.act_draw;
    }

    @Override
    public void baseInitialization() {

    }

    @Override
    public void viewInitialization() {
        $(R.id.draw_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                T.showShort(getMContext(), "待完善");
            }
        });

    }

    @Override
    public void doBusiness() {

    }
}
