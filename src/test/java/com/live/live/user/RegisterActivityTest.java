/*
 * Tests registration on a RegisterActivity that setUp creates for each test after Waits.server().
 * type() fills an EditText by id. A successful test requests a code, reads it from Waits.sms() and
 * submits it with a password. A second test submits a code that cannot be the one sent and must
 * see a refusal. A third taps the code button with no phone and expects a local message and no
 * request.
 */
package com.live.live.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.live.live.R;
import com.live.live.Waits;
import com.live.live.user.register.RegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private RegisterActivity activity;

    @Before
    public void setUp() {
        Waits.server();
        activity = Robolectric.setupActivity(RegisterActivity.class);
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void registersWithTheCodeTheServerSent() {
        String phone = Waits.newPhone();
        type(R.id.view_phone, phone);
        activity.findViewById(R.id.getcode_btn).performClick();
        Waits.until(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful request the code button must be disabled.
        assertFalse(activity.findViewById(R.id.getcode_btn).isEnabled());

        type(R.id.code_et, Waits.sms().get(phone));
        type(R.id.view_password, "secret1");
        type(R.id.view_reinput_password, "secret1");
        activity.findViewById(R.id.register_tv).performClick();
        Waits.until(activity::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongCodeShowsTheServersRefusal() {
        String phone = Waits.newPhone();
        type(R.id.view_phone, phone);
        activity.findViewById(R.id.getcode_btn).performClick();
        Waits.until(() -> Waits.sms().containsKey(phone));
        // The wrong code is whichever of two fixed codes differs from the one sent: if the server
        // sent 000000 the test types 111111, otherwise 000000.
        String wrong = Waits.sms().get(phone).equals("000000") ? "111111" : "000000";
        type(R.id.code_et, wrong);
        type(R.id.view_password, "secret1");
        type(R.id.view_reinput_password, "secret1");
        // The toast count is taken before the click, so the wait needs a new toast rather than
        // accepting the earlier code-request toast.
        int toasts = ShadowToast.shownToastCount();
        activity.findViewById(R.id.register_tv).performClick();
        Waits.until(() -> ShadowToast.shownToastCount() > toasts);
        // Only the word for the code is required, leaving the rest of the server's wording free.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("验证码"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyPhoneSendsNothing() {
        activity.findViewById(R.id.getcode_btn).performClick();
        // The message is checked at once without waiting, and the button stays enabled because no
        // request was made.
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.getcode_btn).isEnabled());
    }
}
