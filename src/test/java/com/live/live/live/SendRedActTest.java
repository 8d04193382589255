/*
 * Tests the red-packet form, logging in and opening SendRedAct before each test. send fills the
 * amount and count, then taps send. A successful send finishes the form with RESULT_OK and an
 * intent carrying red_id and content, and takes the total from the wallet that Wallet reads.
 * Refusals come in order: empty amount, empty count, too little per packet, too little balance,
 * and none of them closes the form. sendFrom lets tests of other screens drive the same form when
 * their screen starts it, and hands its result back to that screen.
 */
package com.live.live.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.live.live.R;
import com.live.live.Waits;
import com.live.live.live.red.send_red.SendRedAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

@RunWith(RobolectricTestRunner.class)
public class SendRedActTest {
    private SendRedAct activity;

    @Before
    public void setUp() {
        Waits.server();
        Waits.login("13800000000");
        activity = Robolectric.setupActivity(SendRedAct.class);
    }

    private void send(String amount, String num) {
        send(activity, amount, num);
    }

    /**
     * amount_et and num_et each wrap a field with the same edt_input_money id, so each lookup
     * starts from its container; a search from the activity would find only the first field.
     */
    private static void send(SendRedAct activity, String amount, String num) {
        ((EditText) activity.findViewById(R.id.amount_et).findViewById(R.id.edt_input_money)).setText(amount);
        ((EditText) activity.findViewById(R.id.num_et).findViewById(R.id.edt_input_money)).setText(num);
        activity.findViewById(R.id.btn_send).performClick();
    }

    /** Sends a packet through the SendRedAct that from has just started, and hands its result back to from. */
    static Intent sendFrom(Activity from, String amount, String num) {
        // The started intent must target SendRedAct, and that same intent builds the form, so any
        // extras the caller set reach it.
        Intent toSend = shadowOf(from).getNextStartedActivity();
        assertEquals(SendRedAct.class.getName(), toSend.getComponent().getClassName());
        SendRedAct send = Robolectric.buildActivity(SendRedAct.class, toSend).setup().get();
        send(send, amount, num);
        Waits.until(send::isFinishing);
        Intent result = shadowOf(send).getResultIntent();
        // The result is delivered to from as RESULT_OK, as if the user came back from the form;
        // toSend must be the intent from actually started.
        shadowOf(from).receiveResult(toSend, Activity.RESULT_OK, result);
        return result;
    }

    @Test
    public void sendingPaysFromTheWalletAndHandsTheIdBack() {
        // The balance is read before sending, so the check below depends only on this send.
        BigDecimal before = Wallet.balance();
        send("0.30", "3");
        Waits.until(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent data = shadowOf(activity).getResultIntent();
        assertFalse(data.getStringExtra("red_id").isEmpty());
        assertEquals("恭喜发财，大吉大利", data.getStringExtra("content"));
        // 0.30 split into 3 packets takes 0.30 from the wallet, the total and not the amount per
        // packet; BigDecimal equality includes scale, so the amounts must agree to two places.
        assertEquals(before.subtract(new BigDecimal("0.30")), Wallet.balance());
    }

    @Test
    public void missingFieldsAndAnEmptyWalletAreRefused() {
        send("", "3");
        assertEquals("请输入红包金额", ShadowToast.getTextOfLatestToast());
        send("1", "");
        assertEquals("请输入红包数量", ShadowToast.getTextOfLatestToast());
        // 0.02 over 3 packets leaves about 0.0067 each, below the 0.01 minimum; unlike the two
        // empty-field checks, this toast is waited for.
        send("0.02", "3");
        Waits.until(() -> "每个红包至少0.01元".equals(ShadowToast.getTextOfLatestToast()));
        // A single packet of 100000 is above the member's balance.
        send("100000", "1");
        Waits.until(() -> "余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        // None of the four refusals finished the form.
        assertFalse(activity.isFinishing());
    }
}
