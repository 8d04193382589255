/*
 * Robolectric tests of the wallet screens: the balance and the screens it opens, a top-up handed
 * to the PayTask stub, a withdrawal to an Alipay account, and the withdrawal checks made on the
 * screen and by the server. Amounts are compared with the server's own figures, read through
 * wallet(), before and after each action.
 */
package com.live.live.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.POST_GET_INFO;
import com.live.live.R;
import com.live.live.Waits;
import com.live.live.commom.entity.WalletEntity;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.user.wallet.base.WalletActivity;
import com.live.live.user.wallet.cash_draw.CashDrawActivity;
import com.live.live.user.wallet.charge.ChargeActivity;
import com.live.live.user.wallet.record.SumRecordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Before
    public void setUp() {
        Waits.server();
    }

    /**
     * The user's wallet as the server has it now; POST_GET_INFO carries the GET_WALLET_INFO
     * address, and the data's obj string is parsed into WalletEntity.
     */
    private static WalletEntity wallet() {
        POST_GET_INFO request = new POST_GET_INFO(NET_URL.GET_WALLET_INFO);
        return JSON.parseObject(OkHttpClientImp.get(request).blockingFirst().getData().getObj(), WalletEntity.class);
    }

    private static String row(SumRecordActivity records, int position, int id) {
        return ((TextView) Waits.row((RecyclerView) records.findViewById(R.id.content_rv), position).findViewById(id)).getText().toString();
    }

    @Test
    public void theWalletShowsTheBalanceAndOpensTopUpWithdrawalAndIncome() {
        Waits.login("13800000000");
        WalletActivity activity = Robolectric.setupActivity(WalletActivity.class);
        // The balance arrives after the screen's request, so this waits for the text rather than
        // reading it at once.
        Waits.until(() -> UserUi.text(activity, R.id.tv_banlance).equals("100.00"));
        activity.findViewById(R.id.charge_rl).performClick();
        assertEquals("100.00", shadowOf(activity).getNextStartedActivity().getCharSequenceExtra("sum").toString());
        activity.findViewById(R.id.tx_ll).performClick();
        // The withdrawal screen is given the withdrawable amount, 20.00, which is below the 100.00
        // balance the top-up screen got.
        assertEquals("20.00", shadowOf(activity).getNextStartedActivity().getStringExtra("sum"));
        activity.findViewById(R.id.income_rl).performClick();
        Intent income = shadowOf(activity).getNextStartedActivity();

        SumRecordActivity records = Robolectric.buildActivity(SumRecordActivity.class, income).setup().get();
        // Row 0 is an income of 8.00; row 1's time and its hidden state label are checked as the
        // seed gives them.
        assertEquals("+8.00元", row(records, 0, R.id.tv_left));
        assertEquals("2024-05-02 20:15:00", row(records, 1, R.id.tv_right));
        assertEquals(View.GONE, Waits.row((RecyclerView) records.findViewById(R.id.content_rv), 1).findViewById(R.id.tv_state).getVisibility());
    }

    @Test
    public void aTopUpGoesToAlipayAndStaysUnpaid() {
        Waits.newUser();
        // A new user has a 0.00 balance, passed as sum the way the wallet screen would pass it.
        ChargeActivity activity = Robolectric.buildActivity(ChargeActivity.class, new Intent().putExtra("sum", "0.00")).setup().get();
        Waits.row((RecyclerView) activity.findViewById(R.id.num_rv), 1).findViewById(R.id.content).performClick();
        assertEquals("¥50元", UserUi.text(activity, R.id.tv_price));
        // ORDERS is static and shared, so its size now marks where this click's order lands.
        int orders = PayTask.ORDERS.size();
        activity.findViewById(R.id.charge_btn).performClick();
        UserUi.toast("支付失败");
        assertTrue(PayTask.ORDERS.get(orders).contains("total_amount=50.00"));
        assertEquals("0.00", wallet().getAccountOver());

        // Row 5 is the free-entry amount; a negative figure is refused.
        Waits.row((RecyclerView) activity.findViewById(R.id.num_rv), 5).findViewById(R.id.content).performClick();
        EditText other = Waits.row((RecyclerView) activity.findViewById(R.id.num_rv), 5).findViewById(R.id.num_et);
        other.setText("-5");
        // With WeChat chosen, the toast must still be the amount message, so the amount is checked
        // before the payment way is used.
        activity.findViewById(R.id.ll_wechat).performClick();
        activity.findViewById(R.id.charge_btn).performClick();
        UserUi.toast("请输入充值数量");
    }

    @Test
    public void aWithdrawalToAlipayIsRecordedAndTakenFromTheBalance() {
        Waits.login("13800000003");
        WalletEntity before = wallet();
        // The screen gets the server's withdrawable amount as its limit.
        CashDrawActivity activity = Robolectric.buildActivity(CashDrawActivity.class, new Intent().putExtra("sum", before.getWithdrawOver())).setup().get();
        ((EditText) activity.findViewById(R.id.amount_et)).setText("10");
        ((EditText) activity.findViewById(R.id.number_et)).setText("wang@example.com");
        ((EditText) activity.findViewById(R.id.name_et)).setText("王五");
        activity.findViewById(R.id.draw_tv).performClick();
        Waits.until(activity::isFinishing);
        UserUi.toast("提现请求成功,请等待审核");
        WalletEntity after = wallet();
        // BigDecimal.equals also compares scale, so these hold only while the server keeps the
        // same decimals; for example 20.00 minus 10 is 10.00, which equals 10.00 but not 10.
        assertEquals(new BigDecimal(before.getWithdrawOver()).subtract(BigDecimal.TEN), new BigDecimal(after.getWithdrawOver()));
        assertEquals(new BigDecimal(before.getAccountOver()).subtract(BigDecimal.TEN), new BigDecimal(after.getAccountOver()));

        // right_tv opens the withdrawal records; the new request heads the list, still in
        // progress.
        activity.findViewById(R.id.right_tv).performClick();
        SumRecordActivity records = Robolectric.buildActivity(SumRecordActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("-10.00元", row(records, 0, R.id.tv_left));
        assertEquals("提现中", row(records, 0, R.id.tv_state));
    }

    @Test
    public void aLoneDotOrMoreThanTheWithdrawableAmountIsRefused() {
        Waits.login("13800000003");
        CashDrawActivity activity = Robolectric.buildActivity(CashDrawActivity.class, new Intent().putExtra("sum", "5")).setup().get();
        ((EditText) activity.findViewById(R.id.amount_et)).setText("6");
        activity.findViewById(R.id.draw_tv).performClick();
        // 6 is over the limit of 5 passed in and is refused on the screen at once, so the toast is
        // read without waiting.
        assertEquals("请提现小于可用金额", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.amount_et)).setText(".");
        activity.findViewById(R.id.draw_tv).performClick();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());

        // A limit of 100000 lets 99999 pass the screen's check, so the refusal comes from the
        // server, whose withdrawable amount is smaller; the screen then stays open.
        activity = Robolectric.buildActivity(CashDrawActivity.class, new Intent().putExtra("sum", "100000")).setup().get();
        ((EditText) activity.findViewById(R.id.amount_et)).setText("99999");
        ((EditText) activity.findViewById(R.id.number_et)).setText("wang@example.com");
        ((EditText) activity.findViewById(R.id.name_et)).setText("王五");
        activity.findViewById(R.id.draw_tv).performClick();
        UserUi.toast("可提现余额不足");
        assertFalse(activity.isFinishing());
    }
}
