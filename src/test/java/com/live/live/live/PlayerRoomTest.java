/*
 * Tests the landscape PlayerActivity after both the app login and the IM login. The bought case
 * follows one room through stream start, share, report, a moment's picture viewer and full screen.
 * When that room is finished, a new player for the same stream carries on in the home screen's
 * floating window. The other test covers an unbought live that finishes and opens its course, an
 * idle live that shows its tip, and a logged-out user who gets a toast and stays in the room.
 * PlayerManager.last is read as the most recently created player.
 */
package com.live.live.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.live.live.R;
import com.live.live.Waits;
import com.live.live.commom.error.NetException;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.home.course.course_detail.CourseDetailAct;
import com.live.live.home.view.HomeActivity;
import com.live.live.live.player.PlayerActivity;
import com.live.live.live.portrait.model.PortraitModelImpl;
import com.live.live.live.report.ReportActivity;
import com.live.live.live.view_watcher.ImagePager;
import com.netease.neliveplayer.playerkit.sdk.LivePlayer;
import com.netease.neliveplayer.playerkit.sdk.PlayerManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The landscape room (dev "0"): a bought course's live 402, an unbought 403, an idle 404. */
@RunWith(RobolectricTestRunner.class)
public class PlayerRoomTest {

    /**
     * Both logins are needed: the app session through Waits, and IM member 10001 through Im.
     */
    @Before
    public void setUp() {
        Waits.server();
        Waits.login("13800000000");
        Im.login("10001");
    }

    /**
     * Every open passes the same name. id chooses the live, and course gives its course, which is
     * null for the idle live.
     */
    private ActivityController<PlayerActivity> open(String id, String course) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("id", id).putExtra("name", "直播").putExtra("course_id", course);
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup();
    }

    @Test
    public void aBoughtLessonPlaysIsSharedAndGoesOnInTheSmallWindow() {
        // Cleared first, so the wait below can succeed only on a player this room creates, not one
        // left over from an earlier test.
        PlayerManager.last = null;
        ActivityController<PlayerActivity> c = open("402", "501");
        PlayerActivity room = c.get();
        Waits.until(() -> PlayerManager.last != null);
        assertEquals("rtmp://pull.example.com/live/402", PlayerManager.last.url);
        assertEquals(View.GONE, room.findViewById(R.id.tip_tv).getVisibility());

        room.findViewById(R.id.share_iv).performClick();
        // Under Robolectric the share attempt ends in the toast about WeChat being installed.
        Waits.until(() -> "请确认是否有安装微信".equals(ShadowToast.getTextOfLatestToast()));
        room.findViewById(R.id.report_iv).performClick();
        Intent report = shadowOf(room).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("402", report.getStringExtra("id"));

        RecyclerView moments = room.findViewById(R.id.replay_rv);
        // Row 0 of the moments list holds its own image grid. Clicking picture 1 must pass
        // position 1 and the full image list to ImagePager.
        View picture = Waits.row(Waits.row(moments, 0).findViewById(R.id.img_rv), 1);
        picture.performClick();
        Intent viewer = shadowOf(room).getNextStartedActivity();
        assertEquals(ImagePager.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("position", 0));
        assertEquals("http://127.0.0.1:18083/files/w2.jpg", viewer.getStringArrayListExtra("images").get(1));

        // The button only requests landscape. The configuration change is applied by hand, so the
        // activity reacts as it would to a real rotation and hides the bottom bar.
        room.findViewById(R.id.iv_trans_to_full).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, room.getRequestedOrientation());
        Configuration landscape = new Configuration(room.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        c.configurationChange(landscape);
        assertEquals(View.GONE, room.findViewById(R.id.bottom_ll).getVisibility());

        // Keeps the room's player to show that destroying the room stops it, while a different
        // player for the same URL takes its place.
        LivePlayer roomPlayer = PlayerManager.last;
        room.finish();
        c.destroy();
        assertFalse(roomPlayer.playing);
        assertNotSame(roomPlayer, PlayerManager.last);
        assertEquals("rtmp://pull.example.com/live/402", PlayerManager.last.url);

        // The new HomeActivity must pick up that player. Its floating window is visible, the
        // window's SurfaceView is the player's render view, and the player is playing.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.pop_window).getVisibility());
        assertSame(home.findViewById(R.id.surfaceview), PlayerManager.last.renderView);
        assertTrue(PlayerManager.last.playing);
        home.findViewById(R.id.ic_close).performClick();
    }

    @Test
    public void anUnboughtLessonLeadsToItsCourseAndAnIdleRoomSaysSo() {
        PlayerActivity room = open("403", "502").get();
        Waits.until(room::isFinishing);
        Intent detail = shadowOf(room).getNextStartedActivity();
        assertEquals(CourseDetailAct.class.getName(), detail.getComponent().getClassName());
        assertEquals("502", detail.getStringExtra("id"));
        // Querying live 403 directly through the model fails with a NetException whose netCode is
        // 4.
        new PortraitModelImpl().getLiveInfo("403").test().awaitDone(10, TimeUnit.SECONDS)
                .assertError(e -> ((NetException) e).netCode == 4);

        PlayerActivity idle = open("404", null).get();
        Waits.until(() -> idle.findViewById(R.id.tip_tv).getVisibility() == View.VISIBLE);

        // After saveLogin is reset, opening 403 again must show the 请登录 toast and must not finish
        // the room, unlike the unbought case above.
        ToolUtils.saveLogin("", "");
        PlayerActivity loggedOut = open("403", "502").get();
        Waits.until(() -> ShadowToast.showedToast("请登录"));
        assertFalse(loggedOut.isFinishing());
    }
}
