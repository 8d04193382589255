/*
 * Drives the forgotten-password flow end to end. ChangePwdActivity is launched with the forget
 * type, and a code is requested for a fixed phone. The code is read back from Waits.sms() and
 * submitted with a new password. A fresh LoginActivity then logs in with that same phone and
 * password, so the second half passes only if the reset really changed the stored password.
 */
package com.live.live.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.live.live.R;
import com.live.live.Waits;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.user.change_pwd.ChangePwdActivity;
import com.live.live.user.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePwdActivityTest {

    @Before
    public void setUp() {
        Waits.server();
    }

    @Test
    public void forgottenPasswordIsResetAndTheNewOneLogsIn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangePwdActivity.class)
                .putExtra("type", ChangePwdActivity.FORGET_PWD_TYPE);
        ChangePwdActivity activity = Robolectric.buildActivity(ChangePwdActivity.class, intent).setup().get();
        String phone = "13800000001";
        // Building the password from Waits.newPhone() gives each run a different one, so a
        // password left behind by an earlier run cannot make the login succeed.
        String password = "new" + Waits.newPhone();
        ((EditText) activity.findViewById(R.id.view_phone)).setText(phone);
        activity.findViewById(R.id.getcode_btn).performClick();
        // The code is read only after the success toast appears, so the code request has been
        // answered before Waits.sms() is asked for this phone.
        Waits.until(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) activity.findViewById(R.id.code_et)).setText(Waits.sms().get(phone));
        ((EditText) activity.findViewById(R.id.view_password)).setText(password);
        ((EditText) activity.findViewById(R.id.view_reinput_password)).setText(password);
        activity.findViewById(R.id.sure_tv).performClick();
        // isFinishing is the signal that the reset request completed, and only then is the latest
        // toast compared.
        Waits.until(activity::isFinishing);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());

        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.view_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.view_password)).setText(password);
        login.findViewById(R.id.login_tv).performClick();
        Waits.until(login::isFinishing);
        // checkLogin must report a logged-in state once LoginActivity has finished with the new
        // password.
        assertTrue(ToolUtils.checkLogin());
    }
}
