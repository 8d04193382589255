/*
 * Drives the live course detail screen: open builds it for a course id and returns the info tab's
 * view, page polls the fragment manager for a tab's view, and confirm taps a button, accepts the
 * popup and waits for the toast. The tests cover display, a missing course, buying and checking
 * into an offline course, a short balance, and opening a bought lesson. They also check what each
 * node of the lesson list opens for buyers and non-buyers.
 */
package com.live.live.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.live.live.R;
import com.live.live.NET.common.CourseInfoNet;
import com.live.live.Waits;
import com.live.live.home.course.course_detail.LiveCourseDetailAct;
import com.live.live.home.course.frags.LiveCourseInfoFragment;
import com.live.live.home.course.frags.LiveCourseListFragment;
import com.live.live.home.course.play.CoursePlayAct;
import com.live.live.live.player.PlayerActivity;
import com.live.live.live.portrait.PortraitActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LiveCourseDetailTest {

    /**
     * Replaced by each open; page reads it on every poll, so it searches the latest screen.
     */
    private LiveCourseDetailAct activity;

    @Before
    public void setUp() {
        Waits.server();
    }

    private View open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveCourseDetailAct.class).putExtra("id", id);
        activity = Robolectric.buildActivity(LiveCourseDetailAct.class, intent).setup().get();
        return page(LiveCourseInfoFragment.class);
    }

    /**
     * One-element array for the lambda; if several fragments of the type have views, the last one
     * in the manager's list wins.
     */
    private View page(Class<? extends Fragment> type) {
        View[] view = new View[1];
        Waits.until(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) view[0] = f.getView();
            }
            return view[0] != null;
        });
        return view[0];
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The toast is awaited, not asserted, since it follows the reply to the confirmed action.
     */
    private void confirm(View button, String toast) {
        button.performClick();
        Shop.clickInPopup(R.id.sure_tv);
        Waits.until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void showsTheLiveCourse() {
        Waits.newUser();
        View info = open("201");
        // The score text ending in its unit marks that the course data has been applied, so the
        // other fields can be checked at once.
        Waits.until(() -> text(info, R.id.point_tv).endsWith("分"));
        assertEquals("财务报表分析直播课", text(info, R.id.course_title_tv));
        // Live prices use the full-width yen sign, unlike the ¥ on recorded courses.
        assertEquals("￥79", text(info, R.id.price_tv));
        assertEquals("128人学过", text(info, R.id.learn_num_tv));
        WebView overview = info.findViewById(R.id.introduce_tv);
        // The HTML introduction is rewritten so images fit the web view's width.
        assertTrue(shadowOf(overview).getLastLoadDataWithBaseURL().data.contains("<img style='max-width:100%;height:auto' "));
        assertEquals("立即抢购", text(info, R.id.buy_tv));
    }

    @Test
    public void aCourseThatIsGoneSaysSo() {
        Waits.newUser();
        Robolectric.buildActivity(LiveCourseDetailAct.class, new Intent(RuntimeEnvironment.getApplication(), LiveCourseDetailAct.class).putExtra("id", "999")).setup();
        Waits.until(() -> "课程不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void buysAnOfflineCourseThenChecksIn() {
        Shop.buyer();
        View info = open("202");
        assertEquals("￥199(线下预售课程)", text(info, R.id.price_tv));
        // One button walks through three states: buy, then check in, then consumed, after which it
        // takes no clicks; a reopened screen keeps the consumed state.
        confirm(info.findViewById(R.id.buy_tv), "购买成功");
        assertEquals("签到", text(info, R.id.buy_tv));
        confirm(info.findViewById(R.id.buy_tv), "签到成功");
        assertEquals("已消费", text(info, R.id.buy_tv));
        assertFalse(info.findViewById(R.id.buy_tv).isClickable());
        assertEquals("已消费", text(open("202"), R.id.buy_tv));
    }

    @Test
    public void aShortBalanceBuysNothing() {
        Waits.newUser();
        View info = open("202");
        // A fresh user's balance fails the purchase, and the button keeps its buy label.
        confirm(info.findViewById(R.id.buy_tv), "余额不足，请先充值");
        assertEquals("立即抢购", text(info, R.id.buy_tv));
    }

    @Test
    public void aLessonOfTheCourseOpensOnceTheCourseIsBought() {
        Shop.buyer();
        View info = open("502");
        assertEquals("专升本英语", text(info, R.id.course_title_tv));
        confirm(info.findViewById(R.id.buy_tv), "购买成功");
        // Called directly with lesson "403" of course "502"; once the course is bought, the test
        // expects the portrait player to start.
        CourseInfoNet.getIsBuyLive("403", "502", "专升本英语", "1", activity);
        Waits.until(() -> Shop.startedClass(activity) != null);
        assertEquals(PortraitActivity.class.getName(), Shop.startedClass(activity));
    }

    @Test
    public void boughtNodesOpenTheirStreamOrReplay() {
        Shop.buyer();
        open("201");
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Tab 1 holds the lesson nodes.
        RecyclerView nodes = page(LiveCourseListFragment.class).findViewById(R.id.content_rv);
        // Node 0 is live: it opens the stream player with the node id and the course id as string
        // extras.
        Waits.row(nodes, 0).performClick();
        Waits.until(() -> Shop.startedClass(activity) != null);
        Intent live = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("401", live.getStringExtra("id"));
        assertEquals("201", live.getStringExtra("course_id"));

        // Node 1 has a replay: it opens CoursePlayAct with the replay path and the lecturer id.
        Waits.row(nodes, 1).performClick();
        Waits.until(() -> Shop.startedClass(activity) != null);
        Intent replay = shadowOf(activity).getNextStartedActivity();
        assertEquals(CoursePlayAct.class.getName(), replay.getComponent().getClassName());
        assertEquals("https://media.example.com/replay/2012.mp4", replay.getStringExtra("path"));
        assertEquals("301", replay.getStringExtra("lector_id"));

        // Node 2 is a presale node and only toasts.
        Waits.row(nodes, 2).performClick();
        Waits.until(() -> "当前课程为预售课程".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void nodesOfAnUnboughtCourseAskToBuy() {
        Waits.newUser();
        open("201");
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        Waits.row(page(LiveCourseListFragment.class).findViewById(R.id.content_rv), 0).performClick();
        // Asserted at once, with no wait: for a non-buyer the click toasts straight away.
        assertEquals("请购买当前课程", ShadowToast.getTextOfLatestToast());
    }
}
