/*
 * Runs the login screen. Password, one-tap and WeChat logins all go through UserPresenter, which
 * answers through the IUserView callbacks. A WeChat account with no phone switches the form into
 * binding mode: openid is set, the second field takes a numeric code, and the login button then
 * binds instead of logging in. The activity listens on the default EventBus for the WeChat code,
 * and on destroy it unregisters from the bus and the presenter.
 */
package com.live.live.user.login;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.live.live.R;
import com.live.live.commom.BaseActivity;
import com.live.live.commom.constant.MyApplication;
import com.live.live.commom.event.WXLoginEvent;
import com.live.live.commom.storage.SharedPreferencesDao;
import com.live.live.commom.utils.T;
import com.live.live.user.base.common.entity.UserEntity;
import com.live.live.user.change_pwd.ChangePwdActivity;
import com.live.live.user.login.model.UserModel;
import com.live.live.user.login.presenter.UserPresenter;
import com.live.live.user.register.RegisterActivity;
import com.live.live.user.view.IUserView;
import com.pribenix.live.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.VerifyListener;

/**
 * Logs in with phone and password, by one tap or by WeChat, and leads to registration and to the
 * forgotten password.
 */
public class LoginActivity extends BaseActivity implements IUserView {

    /** The one-tap service's code for a granted login token. */
    private static final int VERIFY_SUCCESS = 6000;

    private UserPresenter presenter;
    private EditText view_phone;
    private EditText view_password;
    /** The WeChat user's openid while they bind a phone; null for a plain login. */
    private String openid;

    @Override
    public int setR_Layout() {
        return R.layout.activity_login;
    }

    @Override
    public void baseInitialization() {
        // The presenter is registered here and unregistered in onDestroy, pairing with the event
        // bus registration.
        presenter = new UserPresenter(new UserModel(), this, this);
        presenter.register();
        EventBus.getDefault().register(this);
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx("登录");
        view_phone = $(R.id.view_phone);
        view_password = $(R.id.view_password);
        // Prefills the phone with the last login name stored in the "app_config" preferences.
        view_phone.setText(new SharedPreferencesDao(MyApplication.getApplication(), "app_config").get("login_username"));
    }

    @Override
    public void doBusiness() {
        $(R.id.login_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = view_phone.getText().toString();
                String password = view_password.getText().toString();
                // The checks run in order, so an empty phone is reported before an empty second
                // field. The field's hint doubles as the message, and in binding mode that hint
                // names the code.
                if (TextUtils.isEmpty(phone)) {
                    T.showShort(getMContext(), "请输入手机号码");
                } else if (TextUtils.isEmpty(password)) {
                    T.showShort(getMContext(), view_password.getHint().toString());
                } else if (openid != null) {
                    presenter.bindPhone(phone, password, openid);
                } else {
                    presenter.requestLogin(new UserEntity(phone, password));
                }
            }
        });
        $(R.id.register_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getMContext(), RegisterActivity.class));
            }
        });
        $(R.id.forget_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getMContext(), ChangePwdActivity.class);
                intent.putExtra("type", ChangePwdActivity.FORGET_PWD_TYPE);
                startActivity(intent);
            }
        });
        $(R.id.quick_login_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JVerificationInterface.loginAuth(getMContext(), new VerifyListener() {
                    @Override
                    public void onResult(int code, String content, String operator) {
                        if (code == VERIFY_SUCCESS) {
                            // content carries the one-tap token on success and the failure message
                            // otherwise.
                            presenter.quickLogin(content);
                        } else {
                            T.showShort(getMContext(), content);
                        }
                    }
                });
            }
        });
        $(R.id.getcode_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requests a verification code for the typed number, for use in binding mode.
                presenter.getCode(view_phone.getText().toString());
            }
        });
        $(R.id.wx_login_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IWXAPI api = WXAPIFactory.createWXAPI(getMContext(), WXEntryActivity.Wechat_Appid, true);
                // Without WeChat installed the auth request cannot be sent, so the user is told
                // and nothing else happens.
                if (!api.isWXAppInstalled()) {
                    T.showShort(getMContext(), "请先安装微信");
                    return;
                }
                api.registerApp(WXEntryActivity.Wechat_Appid);
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "login";
                api.sendReq(req);
            }
        });
    }

    /**
     * Receives the WeChat auth code from a WXLoginEvent on the default bus and passes it to the
     * presenter.
     */
    @Subscribe
    public void onWXLogin(WXLoginEvent event) {
        presenter.wxLogin(event.getCode());
    }

    @Override
    public void wxLoginSuccess(String uid) {
        // The phone is bound with a code typed where the password goes, and the user is then logged in.
        openid = uid;
        T.showLong(getMContext(), "该微信尚未绑定手机号");
        // The field is cleared and limited to digits, so the code is not mixed with a typed
        // password.
        view_password.setText("");
        view_password.setHint(R.string.hint_code);
        view_password.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The code button is made visible here, for the binding step.
        $(R.id.getcode_btn).setVisibility(View.VISIBLE);
    }

    @Override
    public void loginSuccess() {
        T.showShort(getMContext(), "登录成功");
        finish();
    }

    @Override
    public void showErrorMsg(String eMessage) {
        T.showShort(getMContext(), eMessage);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before the activity dies keeps the bus and the presenter from calling into
        // a destroyed screen.
        EventBus.getDefault().unregister(this);
        presenter.unregister();
        super.onDestroy();
    }
}
