/*
 * Tests customer-service calls over the messaging and RTC clients, whose RTC client keeps a list
 * of called ids in called, counts hangups and can fake an incoming ring. The outgoing test brings
 * agent kf1 online, then calls first from a user who cannot pay, which dials, hangs up and shows
 * the low-balance toast. It then calls from 13800000003, who is charged one unit as the call
 * connects and nothing more after hanging up. The incoming test sets a playable ringtone, rings,
 * answers and hangs up.
 */
package com.live.live.home;

import static com.live.live.home.Ui.name;
import static com.live.live.home.Ui.next;
import static com.live.live.Waits.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.live.live.R;
import com.live.live.Waits;
import com.live.live.home.view.HomeActivity;
import com.live.live.live.Wallet;
import com.live.live.live.customer.CustomCallAct;
import com.live.live.live.customer.CustomerFrag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import cn.jiguang.jmrtc.api.JMRtcClient;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import java.math.BigDecimal;

@RunWith(RobolectricTestRunner.class)
public class CallTest {

    @Test
    public void aCallToAFreeAgentConnectsIsChargedAndHangsUpWhenTheBalanceRunsShort() {
        Ui.user("1");
        // An array lets the callback set a flag that the wait below can read.
        boolean[] agentOnline = {false};
        JMessageClient.login("kf1", "kf1", new BasicCallback() {
            @Override
            public void gotResult(int code, String msg) {
                agentOnline[0] = code == 0;
            }
        });
        // The agent must be logged in before the service page loads, so the page sees a free agent
        // to call.
        Waits.until(() -> agentOnline[0]);
        Ui.home();
        FragmentActivity room = Robolectric.setupActivity(FragmentActivity.class);
        CustomerFrag service = new CustomerFrag();
        room.getSupportFragmentManager().beginTransaction().add(android.R.id.content, service).commitNow();
        View page = service.getView();
        // The page is ready once it shows the rate of 1.00 per minute for the basic agent.
        Waits.until(() -> text(page, R.id.ms_tv).startsWith("初级客服每分钟1.00学币"));
        page.findViewById(R.id.normal_iv).performClick();
        Intent dial = next(room);
        assertEquals(CustomCallAct.class.getName(), name(dial));
        // The fee is handed to the call screen as the string "1.00".
        assertEquals("1.00", dial.getStringExtra("fee"));

        JMRtcClient rtc = JMRtcClient.getInstance();
        // Takes the current counts first, so the checks below only look at what this call adds.
        int calls = rtc.called.size(), hangups = rtc.hangups;
        CustomCallAct call = Robolectric.buildActivity(CustomCallAct.class, dial).setup().get();
        assertEquals("客服小周(初级客服)", text(call.findViewById(android.R.id.content), R.id.custom_name_tv));
        // With too little balance the call screen closes on its own after dialling kf1 and hanging
        // up once.
        Waits.until(call::isFinishing);
        assertEquals("kf1", rtc.called.get(calls));
        assertEquals(hangups + 1, rtc.hangups);
        assertTrue(ShadowToast.showedToast("余额不足，请先充值"));

        // Switches to a funded account while keeping the same page and activity.
        Waits.login("13800000003");
        BigDecimal before = Wallet.balance();
        page.findViewById(R.id.normal_iv).performClick();
        Intent paidDial = next(room);
        assertEquals(CustomCallAct.class.getName(), name(paidDial));
        CustomCallAct paid = Robolectric.buildActivity(CustomCallAct.class, paidDial).setup().get();
        // One unit is deducted as the call connects, e.g. a balance of 10 becomes 9.
        Waits.until(() -> Wallet.balance().equals(before.subtract(BigDecimal.ONE)));
        paid.findViewById(R.id.hand_up).performClick();
        Waits.until(paid::isFinishing);
        // Idling past a full minute after hanging up shows that no second minute is charged.
        Ui.idle(61_000);
        assertEquals("通话结束", text(paid.findViewById(android.R.id.content), R.id.status_tv));
        assertEquals(before.subtract(BigDecimal.ONE), Wallet.balance());
    }

    @Test
    public void anIncomingCallRingsOpensTheAgentsScreenIsAnsweredAndHungUp() {
        Ui.user("1");
        Context app = RuntimeEnvironment.getApplication();
        Uri ringtone = Uri.parse("content://media/internal/audio/media/1");
        // Sets a default ringtone and registers it with ShadowMediaPlayer, so that the ringing
        // screen can play it.
        RingtoneManager.setActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE, ringtone);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, ringtone), new ShadowMediaPlayer.MediaInfo());
        HomeActivity home = Ui.home();
        // Fakes an incoming call, which makes home start the call screen.
        JMRtcClient.getInstance().ring();
        Intent incoming = next(home);
        assertEquals(CustomCallAct.class.getName(), name(incoming));
        CustomCallAct call = Robolectric.buildActivity(CustomCallAct.class, incoming).setup().get();
        View screen = call.findViewById(android.R.id.content);
        // The hang-up control stays hidden until the call is answered, which here is done by
        // tapping give_up.
        assertEquals(View.GONE, call.findViewById(R.id.hand_up).getVisibility());
        call.findViewById(R.id.give_up).performClick();
        Waits.until(() -> call.findViewById(R.id.hand_up).getVisibility() == View.VISIBLE);
        call.findViewById(R.id.hand_up).performClick();
        Waits.until(() -> "通话结束".equals(text(screen, R.id.status_tv)));
        // Shortly after showing the end status the screen finishes by itself, so 1500 ms of idle
        // time is enough.
        Ui.idle(1500);
        assertTrue(call.isFinishing());
    }
}
