/*
 * Tests LoginActivity, which setUp creates afresh for every test after Waits.server(). login()
 * types a phone and password and taps the login button. A successful login is checked beyond the
 * screen by sending a user-info request through OkHttpClientImp and finding the phone in the
 * answer. That request carries no phone of its own, so it depends on the token the login stored.
 * The WeChat test fakes an auth reply, lets WXEntryActivity handle it, and then completes the
 * login with a phone and its SMS code.
 */
package com.live.live.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.EditText;

import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.POST_GET_INFO;
import com.live.live.R;
import com.live.live.Waits;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.user.change_pwd.ChangePwdActivity;
import com.live.live.user.login.LoginActivity;
import com.live.live.user.register.RegisterActivity;
import com.pribenix.live.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity activity;

    @Before
    public void setUp() {
        Waits.server();
        activity = Robolectric.setupActivity(LoginActivity.class);
    }

    private void login(String phone, String password) {
        ((EditText) activity.findViewById(R.id.view_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.view_password)).setText(password);
        activity.findViewById(R.id.login_tv).performClick();
    }

    @Test
    public void loginStoresTheTokenThatLaterRequestsSend() {
        login("13800000000", "123456");
        Waits.until(activity::isFinishing);
        assertTrue(ToolUtils.checkLogin());
        assertFalse(ToolUtils.getUserId().isEmpty());

        // blockingFirst waits for the request's first result; the phone appearing in the answer
        // shows the stored token identified the user.
        IRespones info = OkHttpClientImp.get(new POST_GET_INFO(NET_URL.USER_INFO)).blockingFirst();
        assertTrue(info.getData().getObj().contains("13800000000"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        login("13800000000", "wrong");
        // A wrong password must show the server's message and leave the user logged out.
        Waits.until(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertFalse(ToolUtils.checkLogin());
    }

    @Test
    public void oneTapLoginIsRefusedWithoutTheCarrierService() {
        activity.findViewById(R.id.quick_login_tv).performClick();
        // Only that some toast appeared is checked, not its wording.
        Waits.until(() -> ShadowToast.shownToastCount() > 0);
        assertFalse(ToolUtils.checkLogin());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aWechatUserWithNoAccountBindsAPhoneWithACodeAndIsLoggedIn() throws Exception {
        PackageManager packages = activity.getPackageManager();
        // Each of the two wxapi entries under the app's own package must be an exported alias
        // whose target is the class in com.pribenix.live.wxapi, because the reply sent below is
        // addressed to the app's package.
        for (String entry : new String[]{"WXEntryActivity", "WXPayEntryActivity"}) {
            ActivityInfo info = packages.getActivityInfo(new ComponentName(activity, activity.getPackageName() + ".wxapi." + entry), 0);
            assertEquals("com.pribenix.live.wxapi." + entry, info.targetActivity);
            assertTrue(info.exported);
        }
        SendAuth.Resp resp = new SendAuth.Resp();
        // A fresh code on every run keeps the auth code from matching one used in an earlier run.
        resp.code = "code-" + Waits.newPhone();
        MMessageActV2.Args answer = new MMessageActV2.Args();
        answer.targetPkgName = activity.getPackageName();
        answer.bundle = new Bundle();
        resp.toBundle(answer.bundle);
        // The SDK message token is added next to the serialized response before the reply is sent.
        answer.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.send(activity, answer);
        // MMessageActV2.send starts an activity from the login screen, and that intent is used to
        // build WXEntryActivity, which must finish right after handing on the response.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertTrue(entry.isFinishing());
        Waits.until(() -> "该微信尚未绑定手机号".equals(ShadowToast.getTextOfLatestToast()));

        String tel = Waits.newPhone();
        ((EditText) activity.findViewById(R.id.view_phone)).setText(tel);
        activity.findViewById(R.id.getcode_btn).performClick();
        Waits.until(() -> Waits.sms().containsKey(tel));
        // The SMS code is typed into the password field, so the login button logs in by code for
        // the phone being bound.
        login(tel, Waits.sms().get(tel));
        Waits.until(activity::isFinishing);
        IRespones info = OkHttpClientImp.get(new POST_GET_INFO(NET_URL.USER_INFO)).blockingFirst();
        assertTrue(info.getData().getObj().contains(tel));
    }

    @Test
    public void opensRegisterAndForgottenPassword() {
        activity.findViewById(R.id.register_tv).performClick();
        // getNextStartedActivity removes each intent it returns, so the second call sees only the
        // forgotten-password intent.
        assertEquals(RegisterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.forget_tv).performClick();
        Intent forget = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChangePwdActivity.class.getName(), forget.getComponent().getClassName());
        // The default of -1 makes a missing type extra fail the comparison.
        assertEquals(ChangePwdActivity.FORGET_PWD_TYPE, forget.getIntExtra("type", -1));
    }
}
