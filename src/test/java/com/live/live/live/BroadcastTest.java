/*
 * Robolectric tests of a lecturer preparing and running a live broadcast. The first test picks a
 * lesson and a fee on the start screen. The second pushes the stream, chats with a viewer, sends a
 * red packet and ends the broadcast. The third covers the refusals for a user who is not the
 * room's lecturer and for a bad push address. The room is passed to both screens as the "user"
 * extra, and status() reads the live's status back from the server to confirm that starting and
 * ending took effect. Im switches the chat login between viewer and host, so each chat action
 * happens under whichever account logged in last.
 */
package com.live.live.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.GET_LIVE_INFO_REQ;
import com.live.live.R;
import com.live.live.Waits;
import com.live.live.commom.entity.CourseNodeEntity;
import com.live.live.commom.entity.LiveInfoEntity;
import com.live.live.commom.entity.UserInfoEntiy;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.live.push.LivePushAct;
import com.live.live.live.start.LiveStartActivity;
import com.live.live.live.start.course.CourseListAct;
import com.netease.LSMediaCapture.lsMediaCapture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.TextContent;

import java.time.Duration;
import java.util.ArrayList;

/** The lecturer 13800000009 prepares and broadcasts live 405 (chat room 9005). */
@RunWith(RobolectricTestRunner.class)
public class BroadcastTest {
    private UserInfoEntiy.LiveBean room;

    @Before
    public void setUp() {
        Waits.server();
        room = JSON.parseObject("{\"id\":\"405\",\"cid\":\"c405\",\"chatroomId\":\"9005\",\"pushUrl\":\"rtmp://push.example.com/live/405\"}", UserInfoEntiy.LiveBean.class);
    }

    /**
     * Posts a live-info request for id 405 and returns its status: "1" once streaming has started,
     * "0" after the broadcast ends.
     */
    private static String status() {
        GET_LIVE_INFO_REQ req = new GET_LIVE_INFO_REQ(NET_URL.GET_LIVE_INFO);
        req.id = "405";
        return JSON.parseObject(OkHttpClientImp.post(req).blockingFirst().getData().getObj(), LiveInfoEntity.class).getStatus();
    }

    @Test
    public void theLecturerPicksALessonAndStarts() {
        Waits.login("13800000009");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveStartActivity.class).putExtra("user", room).putExtra("name", "王老师");
        LiveStartActivity start = Robolectric.buildActivity(LiveStartActivity.class, intent).setup().get();
        start.findViewById(R.id.title_tv).performClick();
        Intent pick = shadowOf(start).getNextStartedActivity();
        CourseListAct list = Robolectric.buildActivity(CourseListAct.class, pick).setup().get();
        RecyclerView courses = list.findViewById(R.id.content_rv);
        // The course list loads asynchronously and must reach exactly one course.
        Waits.until(() -> courses.getAdapter().getItemCount() == 1);
        // Measuring and laying out the list gives it a size so it binds its rows. Without that,
        // findViewHolderForAdapterPosition has no holder to return.
        courses.measure(0, 0);
        courses.layout(0, 0, 1080, 1920);
        courses.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.child_iv).performClick();
        // The expanded lesson list fills in asynchronously, so layout is repeated on every check
        // until it shows two lessons.
        Waits.until(() -> {
            courses.measure(0, 0);
            courses.layout(0, 0, 1080, 1920);
            RecyclerView nodes = courses.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.child_rv);
            return nodes.getVisibility() == View.VISIBLE && nodes.getAdapter().getItemCount() == 2;
        });
        RecyclerView nodes = courses.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.child_rv);
        nodes.measure(0, 0);
        nodes.layout(0, 0, 1080, 1920);
        // The second lesson supplies the title checked at 656 and the id "602" carried at 670.
        nodes.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(list.isFinishing());
        shadowOf(start).receiveResult(pick, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals("第二讲 会计要素", ((TextView) start.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("职业资格", ((TextView) start.findViewById(R.id.type_tv)).getText().toString());

        start.findViewById(R.id.toll_ll).performClick();
        View fees = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ArrayList<View> paid = new ArrayList<>();
        // The fee popup's paid option is found by its text; choosing it reveals the price field.
        fees.findViewsWithText(paid, "收费", View.FIND_VIEWS_WITH_TEXT);
        paid.get(0).performClick();
        assertEquals(View.VISIBLE, start.findViewById(R.id.price_et).getVisibility());
        start.findViewById(R.id.btn_start_live).performClick();
        // The push screen receives the room's push url, the chat room id 9005 as a long, and the
        // chosen lesson.
        Intent push = shadowOf(start).getNextStartedActivity();
        assertEquals(LivePushAct.class.getName(), push.getComponent().getClassName());
        assertEquals("rtmp://push.example.com/live/405", push.getStringExtra("url"));
        assertEquals(9005L, push.getLongExtra("room_id", 0));
        assertEquals("602", ((CourseNodeEntity) push.getSerializableExtra("bean")).getId());
    }

    /**
     * The room's push url is read on every call, so a change to room applies to the next screen
     * built.
     */
    private ActivityController<LivePushAct> push() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePushAct.class)
                .putExtra("url", room.getPushUrl()).putExtra("room_id", 9005L).putExtra("user", room);
        return Robolectric.buildActivity(LivePushAct.class, intent).setup();
    }

    @Test
    public void theBroadcastPushesChatsWithViewersAndEnds() {
        Im.login("10001");
        // The viewer joins room 9005 while logged in as 10001, before the host logs in as 10009.
        Im.Member viewer = new Im.Member(9005);
        Waits.login("13800000009");
        Im.login("10009");
        ActivityController<LivePushAct> c = push();
        LivePushAct host = c.get();
        // The count is polled every 5 s, and its first poll may come before the host has entered.
        Waits.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            // The online count reaches two only once both the host and the viewer are in the room.
            return "当前在线人数: 2".equals(((TextView) host.findViewById(R.id.num_tv)).getText().toString());
        });
        assertEquals("王老师", ((TextView) host.findViewById(R.id.user_name_tv)).getText().toString());

        host.findViewById(R.id.live_start_btn).performClick();
        Waits.until(() -> host.findViewById(R.id.input_ll).getVisibility() == View.VISIBLE);
        // lsMediaCapture.last records the url that capture was started with and whether it is
        // streaming.
        assertEquals("rtmp://push.example.com/live/405", lsMediaCapture.last.url);
        assertTrue(lsMediaCapture.last.streaming);
        assertEquals("1", status());

        RecyclerView msgs = host.findViewById(R.id.msg_rv);
        EditText input = host.findViewById(R.id.content_et);
        input.setText("欢迎大家");
        // Action 4 is IME_ACTION_SEND, so the text is sent as if the keyboard's send key were
        // pressed.
        input.onEditorAction(4);
        Waits.until(() -> msgs.getAdapter().getItemCount() == 2 && viewer.got.size() == 1);
        assertEquals("欢迎大家", ((TextContent) viewer.got.get(0).getContent()).getText());
        Im.login("10001");
        // The viewer must be the logged-in chat user to speak; the host's login is restored
        // afterwards.
        viewer.say("老师好");
        Im.login("10009");
        Waits.until(() -> msgs.getAdapter().getItemCount() == 3);

        host.findViewById(R.id.red_ll).performClick();
        // SendRedActTest.sendFrom sends 0.10 in one packet from the host and returns an intent
        // carrying the packet's red_id.
        Intent red = SendRedActTest.sendFrom(host, "0.10", "1");
        Waits.until(() -> msgs.getAdapter().getItemCount() == 4 && viewer.got.size() == 2);
        // The viewer's custom message carries the same id the send returned.
        assertEquals(red.getStringExtra("red_id"), ((CustomContent) viewer.got.get(1).getContent()).getStringValue("id"));

        host.findViewById(R.id.close_ly).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Waits.until(host::isFinishing);
        // Destroying the activity is what releases the capture, which the next line checks.
        c.destroy();
        assertTrue(lsMediaCapture.last.released);
        Waits.until(() -> "0".equals(status()));
        Waits.until(() -> viewer.got.size() == 3);
        // The viewer's third message is a custom one with type "3", sent when the broadcast ends.
        assertEquals("3", ((CustomContent) viewer.got.get(2).getContent()).getStringValue("type"));
    }

    @Test
    public void onlyTheRoomsLecturerMayStartIt() {
        // This account is not the room's lecturer, so starting is refused and nothing streams.
        Waits.login("13800000000");
        Im.login("10001");
        LivePushAct host = push().get();
        host.findViewById(R.id.live_start_btn).performClick();
        Waits.until(() -> "您不是该直播间的讲师".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(lsMediaCapture.last.streaming);

        // A push url that is not RTMP makes the start fail with a failure toast instead.
        room.setPushUrl("http://push.example.com/405");
        LivePushAct bad = push().get();
        bad.findViewById(R.id.live_start_btn).performClick();
        Waits.until(() -> ShadowToast.getTextOfLatestToast().startsWith("直播开启失败"));
    }
}
