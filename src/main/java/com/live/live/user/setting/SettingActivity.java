/*
 * Settings screen built on MvpActivity that pairs with SettingPresenter through the SettingView
 * callback. baseInitialization reads lectorId and showStatus from the intent. viewInitialization
 * wires the rows: password change, agreement and privacy pages, addresses, confirmed logout, cache
 * clearing, a phone dial, and a display switch shown only when a lectorId was passed. doBusiness
 * looks up the cache label and fills it. The field showStatus is shared state: the switch click
 * sends its current value to the presenter, and success() flips it and redraws the switch.
 */
package com.live.live.user.setting;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.live.live.R;
import com.live.live.commom.BaseActivity;
import com.live.live.commom.WebViewActivity;
import com.live.live.commom.mvp.MvpActivity;
import com.live.live.commom.pop.PopDialogView;
import com.live.live.commom.utils.ClearUtils;
import com.live.live.commom.utils.T;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.user.change_pwd.ChangePwdActivity;
import com.live.live.user.order.AddressListActivity;
import com.live.live.user.setting.model.ISettingModel;
import com.live.live.user.setting.presenter.SettingPresenter;
import com.live.live.user.setting.view.SettingView;

public class SettingActivity extends MvpActivity<SettingView, ISettingModel, SettingPresenter> implements SettingView {

    private View switch_tv2;
    private TextView tv_phone;
    private String lectorId;
    private String showStatus;
    private TextView cache_tv;

    @Override
    public SettingPresenter initPresenter() {
        return new SettingPresenter();
    }

    @Override
    public void baseInitialization() {

        // Either extra may be absent and then stays null, which the checks below tolerate.
        lectorId = getIntent().getStringExtra("lectorId");
        showStatus = getIntent().getStringExtra("showStatus");
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx("系统设置");

        $(R.id.change_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getMContext(), ChangePwdActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
        $(R.id.agree_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.forward(getMContext(), "http://admin.app.example/app-h5/user_agreement.html");
            }
        });
        $(R.id.privacy_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.forward(getMContext(), "http://admin.app.example/app-h5/privacy_policy.html");
            }
        });

        $(R.id.address_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.gotoActivity(AddressListActivity.class, getMContext());
            }
        });

        $(R.id.login_out_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PopDialogView(getMContext()).setTitle("确认退出登录?").setSureBtn("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.LogOut();
                    }
                }).showPop(v);

            }
        });

        switch_tv2 = $(R.id.switch_tv2);
        tv_phone = $(R.id.tv_phone);

        // TextUtils.isEmpty is true for both null and "", so without a lectorId the whole switch
        // row is hidden and no listener is attached.
        if (TextUtils.isEmpty(lectorId)) {
            $(R.id.moving_ll).setVisibility(View.GONE);
        } else {
            // Putting the literal first avoids a null dereference; only exactly "1" marks the
            // switch selected, so null or "0" leave it off.
            switch_tv2.setSelected("1".equals(showStatus));
            $(R.id.moving_ll).setVisibility(View.VISIBLE);
            switch_tv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener reads the field at click time, so after success() has flipped
                    // showStatus the next click sends the new value.
                    presenter.doChangeStatus(lectorId, showStatus);
                }
            });
        }

        $(R.id.clean_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing happens only after the user confirms in the popup; the size is then
                // read again so the label shows what is left.
                new PopDialogView(getMContext()).setTitle("确认清除本地缓存?").setSureBtn("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClearUtils.clearAllCache(getMContext());
                        T.showLong(getMContext(), "清除成功");

                        String totalCacheSize = ClearUtils.getTotalCacheSize(getMContext());
                        // cache_tv is assigned in doBusiness, so this relies on doBusiness having
                        // run before the user can confirm a clear.
                        cache_tv.setText(totalCacheSize);
                    }
                }).showPop(v);
            }
        });

        $(R.id.ll_customer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is taken from the label's text at click time; ACTION_DIAL opens the
                // dialer with the number filled in rather than placing the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tv_phone.getText().toString()));
                startActivity(intent);
            }
        });

    }

    @Override
    public void doBusiness() {
        cache_tv = $(R.id.cache_tv);
        String totalCacheSize = ClearUtils.getTotalCacheSize(getMContext());
        cache_tv.setText(totalCacheSize);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, not once, so the logout button follows a login state that
        // changed while another screen was on top.
        if (ToolUtils.checkLogin()) {
            $(R.id.login_out_tv).setVisibility(View.VISIBLE);
        } else {
            $(R.id.login_out_tv).setVisibility(View.GONE);
        }
    }

    @Override
    public int setR_Layout() {
        return R.layout.act_setting;
    }

    @Override
    public void success() {
        // Toggles the local copy between the two strings: "1" becomes "0", and anything else,
        // including null, becomes "1".
        if ("1".equals(showStatus)) {
            showStatus = "0";
        } else {
            showStatus = "1";
        }
        switch_tv2.setSelected("1".equals(showStatus));
    }
}
