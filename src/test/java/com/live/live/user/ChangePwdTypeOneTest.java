/*
 * Exercises ChangePwdActivity in its change type. change() builds the activity, requests a code,
 * types the code from Waits.sms() with the password twice and submits, leaving the activity in the
 * field so a test can check whether it finished. One test changes a new user's password and logs
 * in with it. The other logs in as one user and submits a code sent to a second user's phone,
 * which must be refused while the second user can still log in.
 */
package com.live.live.user;

import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.live.live.R;
import com.live.live.Waits;
import com.live.live.user.change_pwd.ChangePwdActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Changing the password of the logged-in user: ChangePwdActivity with type 1, from the settings. */
@RunWith(RobolectricTestRunner.class)
public class ChangePwdTypeOneTest {

    private ChangePwdActivity activity;

    @Before
    public void setUp() {
        Waits.server();
    }

    /**
     * Each call builds a new activity and overwrites the field; UserUi.toast waits for the success
     * toast before the code is read.
     */
    private void change(String phone, String password) {
        activity = Robolectric.buildActivity(ChangePwdActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChangePwdActivity.class)
                .putExtra("type", ChangePwdActivity.CHANGE_PWD_TYPE)).setup().get();
        ((EditText) activity.findViewById(R.id.view_phone)).setText(phone);
        activity.findViewById(R.id.getcode_btn).performClick();
        UserUi.toast("获取验证码成功");
        ((EditText) activity.findViewById(R.id.code_et)).setText(Waits.sms().get(phone));
        ((EditText) activity.findViewById(R.id.view_password)).setText(password);
        ((EditText) activity.findViewById(R.id.view_reinput_password)).setText(password);
        activity.findViewById(R.id.sure_tv).performClick();
    }

    @Test
    public void theNewPasswordLogsIn() {
        String phone = Waits.newUser();
        change(phone, "654321");
        Waits.until(activity::isFinishing);
        UserUi.toast("修改密码成功");
        // Logging in with the new password confirms that the change reached the server.
        Waits.login(phone, "654321");
    }

    @Test
    public void aCodeSentToAnotherPhoneDoesNotChangeThisPassword() {
        String phone = Waits.newUser();
        String other = Waits.newUser();
        Waits.login(phone);
        // The session belongs to phone, while the form carries other's number and code.
        change(other, "654321");
        UserUi.toast("验证码错误");
        // After the refusal the activity has to stay open so the user can correct the form.
        assertFalse(activity.isFinishing());
        // other must still log in afterwards, showing that the refused request left its account
        // unchanged.
        Waits.login(other);
    }
}
