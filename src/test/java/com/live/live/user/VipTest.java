/*
 * Robolectric tests of buying membership: the VIP centre passing an order to payment, the older
 * BuyVipActivity paying from the balance and redeeming a code, and a purchase refused for a small
 * balance. Payment goes through the PayTask stub, which records each order in PayTask.ORDERS and
 * answers unpaid, so the server's isVip and expiry are read afterwards to see what really changed.
 */
package com.live.live.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.live.live.R;
import com.live.live.Waits;
import com.live.live.commom.entity.UserInfoEntiy;
import com.live.live.home.view.HomeActivity;
import com.live.live.user.buy_vip.BuyVipActivity;
import com.live.live.user.vip.VipCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class VipTest {

    @Before
    public void setUp() {
        Waits.server();
    }

    @Test
    public void theVipCentreHandsTheOrderToThePaymentAndStaysUnpaid() {
        Waits.newUser();
        VipCenterActivity activity = Robolectric.setupActivity(VipCenterActivity.class);
        RecyclerView combos = activity.findViewById(R.id.recyclerView);
        // Row 1 is the combo the order below names: 年度会员 at 198.00.
        Waits.row(combos, 1).performClick();
        activity.findViewById(R.id.tv_charge).performClick();
        UserUi.toast("请确认是否有安装微信");

        activity.findViewById(R.id.iv_ali).performClick();
        // PayTask.ORDERS is static and shared by all tests, so its size before the click picks out
        // the order this click adds.
        int orders = PayTask.ORDERS.size();
        activity.findViewById(R.id.tv_charge).performClick();
        UserUi.toast("支付失败");
        assertTrue(PayTask.ORDERS.get(orders).contains("total_amount=198.00&subject=年度会员"));
        assertEquals("0", UserUi.info().getIsVip());
    }

    @Test
    public void theOlderScreenBuysWithTheBalanceAndRedeemsACodeOnce() {
        Waits.login("13800000003");
        UserInfoEntiy user = UserUi.info();
        // The expected end: today for a user with no membership yet, otherwise the current expiry,
        // which the purchase and the code then extend.
        LocalDate end = user.getMemberExpiration().isEmpty() ? LocalDate.now() : LocalDate.parse(user.getMemberExpiration());
        // reached by the first row of the user tab's menu
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView menu = home.findViewById(R.id.listview_user);
        Waits.until(() -> menu.getAdapter() != null);
        menu.performItemClick(null, 0, 0);
        Intent vip = shadowOf(home).getNextStartedActivity();
        assertEquals(BuyVipActivity.class.getName(), vip.getComponent().getClassName());
        // Built from the intent the menu sent, so the screen receives whatever extras the menu
        // attached.
        BuyVipActivity activity = Robolectric.buildActivity(BuyVipActivity.class, vip).setup().get();
        RecyclerView terms = activity.findViewById(R.id.data_rv);
        Waits.row(terms, 0).performClick();
        UserUi.popup().findViewById(R.id.sure_tv).performClick();
        Waits.until(activity::isFinishing);
        UserUi.toast("购买成功");
        assertEquals(end.plusMonths(1).toString(), UserUi.info().getMemberExpiration());

        // A fresh screen, because the first one finished after the purchase.
        activity = Robolectric.buildActivity(BuyVipActivity.class, vip).setup().get();
        // The same code twice: the first redemption succeeds and the second is refused as already
        // used.
        for (String expected : new String[]{"兑换成功", "兑换码已被使用"}) {
            activity.findViewById(R.id.exchange_tv).performClick();
            ((EditText) UserUi.popup().findViewById(R.id.value_et)).setText("VIP-YEAR-0001");
            UserUi.popup().findViewById(R.id.sure_tv).performClick();
            UserUi.toast(expected);
        }
        // Thirteen months: one from the purchase plus twelve from the code, which counted only
        // once.
        assertEquals(end.plusMonths(13).toString(), UserUi.info().getMemberExpiration());
    }

    @Test
    public void aBalanceTooSmallBuysNothing() {
        Waits.newUser();
        BuyVipActivity activity = Robolectric.buildActivity(BuyVipActivity.class,
                new Intent().putExtra("entity", UserUi.info())).setup().get();
        Waits.row((RecyclerView) activity.findViewById(R.id.data_rv), 0).performClick();
        UserUi.popup().findViewById(R.id.sure_tv).performClick();
        UserUi.toast("余额不足，请先充值");
        assertEquals("0", UserUi.info().getIsVip());
    }
}
