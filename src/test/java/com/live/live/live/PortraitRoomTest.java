/*
 * Puts a viewer in the portrait room while an IM member sits in chat room 9001 and records every
 * message that reaches it. setUp waits until the chat holds two rows and the lecturer name shows,
 * so each row count below starts from 2. The tests cover the stream and two-way chat, send order,
 * a gift paid from the wallet, and a red packet split among those who grab it. Waits.login
 * switches the app account between calls, and the wallet checks depend on it.
 */
package com.live.live.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.live.live.R;
import com.live.live.Waits;
import com.live.live.live.portrait.PortraitActivity;
import com.live.live.live.red.red_pack.RedPackAct;
import com.live.live.user.wallet.base.WalletActivity;
import com.netease.neliveplayer.playerkit.sdk.PlayerManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.TextContent;

/** A viewer in the portrait room of live 401 (chat room 9001): watching, chat, gifts, red packets. */
@RunWith(RobolectricTestRunner.class)
public class PortraitRoomTest {
    private Im.Member lecturer;
    private PortraitActivity room;
    private ListView chat;

    @Before
    public void setUp() {
        Waits.server();
        // The member must enter before the viewer logs in to IM, because it joins as whichever IM
        // user is logged in when it is built.
        Im.login("10009");
        lecturer = new Im.Member(9001);
        Waits.login("13800000000");
        Im.login("10001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PortraitActivity.class).putExtra("id", "401").putExtra("name", "会计基础公开课");
        room = Robolectric.buildActivity(PortraitActivity.class, intent).setup().get();
        chat = room.findViewById(R.id.live_room_chat_listview);
        // Two chat rows already exist before any test acts, so indices 2 and 3 below are the first
        // rows a test adds.
        Waits.until(() -> chat.getAdapter().getCount() == 2 && "王老师".equals(text(room, R.id.lector_tv)));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void theViewerWatchesTheStreamAndChatsWithTheRoom() {
        assertEquals("rtmp://pull.example.com/live/401", PlayerManager.last.url);
        assertTrue(PlayerManager.last.playing);
        // Merely joining sends the member one custom message whose type is "2", before anything is
        // typed.
        Waits.until(() -> lecturer.got.size() == 1);
        assertEquals("2", ((CustomContent) lecturer.got.get(0).getContent()).getStringValue("type"));

        EditText input = room.findViewById(R.id.edt_content);
        input.setText("老师好");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Waits.until(() -> chat.getAdapter().getCount() == 3 && lecturer.got.size() == 2);
        assertEquals("老师好", ((TextContent) lecturer.got.get(1).getContent()).getText());
        // The sender name is "u" plus the member id, the form Im.login uses for IM log-in.
        assertEquals("u10001", lecturer.got.get(1).getFromName());

        lecturer.say("大家好");
        Waits.until(() -> chat.getAdapter().getCount() == 4);
        View row = chat.getAdapter().getView(3, null, chat);
        assertEquals("大家好", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        // Incoming rows show the sender's name followed by a full-width colon.
        assertEquals("u10009：", ((TextView) row.findViewById(R.id.tv_user)).getText().toString());
    }

    @Test
    public void twoMessagesSentOneAfterTheOtherBothShowInOrder() {
        EditText input = room.findViewById(R.id.edt_content);
        input.setText("第一条");
        // The second send follows with no wait, so both must arrive as rows 2 and 3 in the order
        // sent.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        input.setText("第二条");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Waits.until(() -> chat.getAdapter().getCount() == 4);
        assertEquals("第一条", ((TextView) chat.getAdapter().getView(2, null, chat).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("第二条", ((TextView) chat.getAdapter().getView(3, null, chat).findViewById(R.id.tv_content)).getText().toString());
    }

    /**
     * Lays the popup out exactly 1080 wide and at most 1920 tall, so the gift pager creates its
     * first page. That page's children are the individual gifts.
     */
    private ViewGroup giftPage(View content) {
        ViewPager pager = content.findViewById(R.id.vp_gift);
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, 1080, content.getMeasuredHeight());
        return (ViewGroup) pager.getChildAt(0);
    }

    @Test
    public void aGiftIsPaidFromTheWalletToTheLecturer() {
        Waits.login("13800000009");
        BigDecimal lecturerBefore = Wallet.balance();
        Waits.login("13800000000");
        BigDecimal before = Wallet.balance();
        // The gift button shares a parent with send_ll. The click is retried until a popup exists.
        Waits.until(() -> {
            ((View) room.findViewById(R.id.send_ll).getParent()).findViewById(R.id.gift_iv).performClick();
            return popup() != null;
        });
        final View content = popup().getContentView();
        // The popup shows the viewer's balance as a plain string. For example, 10.00 must read
        // "10.00", not a scientific form.
        Waits.until(() -> before.toPlainString().equals(((TextView) content.findViewById(R.id.amount_tv)).getText().toString()));
        ViewGroup page = giftPage(content);
        assertEquals(3, page.getChildCount());

        page.getChildAt(2).performClick();
        content.findViewById(R.id.send_tv).performClick();
        // Gift 2 fails with the insufficient-balance toast and the popup stays open. Gift 1 then
        // succeeds: 2.00 leaves the viewer, reaches the lecturer's account and adds a gift row at
        // index 2.
        Waits.until(() -> "余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(popup().isShowing());

        page.getChildAt(1).performClick();
        content.findViewById(R.id.send_tv).performClick();
        Waits.until(() -> !popup().isShowing() && chat.getAdapter().getCount() == 3);
        assertEquals(before.subtract(new BigDecimal("2.00")), Wallet.balance());
        View row = chat.getAdapter().getView(2, null, chat);
        assertEquals(View.VISIBLE, row.findViewById(R.id.gift_ll).getVisibility());
        Waits.login("13800000009");
        assertEquals(lecturerBefore.add(new BigDecimal("2.00")), Wallet.balance());
    }

    /**
     * The red packet row is the first added row, at index 2. Clicking it shows the popup whose
     * content is returned.
     */
    private View openRedRow() {
        View row = chat.getAdapter().getView(2, null, chat);
        row.findViewById(R.id.red_rl).performClick();
        return popup().getContentView();
    }

    /**
     * Drains any pending intent first, so the wait below sees only the launch this grab causes. It
     * then reads the amount from RedPackAct and checks that its link opens the wallet.
     */
    private String grab() {
        shadowOf(room).getNextStartedActivity();
        openRedRow().findViewById(R.id.open_iv).performClick();
        Waits.until(() -> shadowOf(room).peekNextStartedActivity() != null);
        RedPackAct result = Robolectric.buildActivity(RedPackAct.class, shadowOf(room).getNextStartedActivity()).setup().get();
        Waits.until(() -> !text(result, R.id.num_tv).isEmpty());
        result.findViewById(R.id.see_tv).performClick();
        assertEquals(WalletActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        return text(result, R.id.num_tv);
    }

    @Test
    public void aRedPacketSentInChatIsSplitAmongThoseWhoGrabIt() {
        room.findViewById(R.id.send_ll).performClick();
        // Sends 0.30 with count 2 through SendRedActTest.sendFrom. The member receives it too,
        // making its second message after the join.
        SendRedActTest.sendFrom(room, "0.30", "2");
        Waits.until(() -> chat.getAdapter().getCount() == 3 && lecturer.got.size() == 2);
        assertEquals("恭喜发财，大吉大利", ((TextView) chat.getAdapter().getView(2, null, chat).findViewById(R.id.red_name_tv)).getText().toString());

        BigDecimal before = Wallet.balance();
        // The first grab raises the balance by exactly the amount shown. Grabbing again shows the
        // same amount with the already-claimed toast.
        BigDecimal mine = new BigDecimal(grab());
        assertEquals(before.add(mine), Wallet.balance());
        assertEquals(mine.toPlainString(), grab());
        assertEquals("您已领取过该红包", ShadowToast.getTextOfLatestToast());

        Waits.login("13800000009");
        // The second account gets the remainder: if the first got 0.12, this one shows 0.18. A
        // third account then finds it empty, and no result screen is started.
        assertEquals(new BigDecimal("0.30").subtract(mine), new BigDecimal(grab()));
        Waits.login("13800000008");
        openRedRow().findViewById(R.id.open_iv).performClick();
        Waits.until(() -> "红包已被抢完".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(room).getNextStartedActivity());
    }
}
