/*
 * Drives the course detail screen with the StubServer started before each test. open builds
 * CourseDetailAct for a course id and waits for the info tab, and page and tab poll the fragment
 * manager for a pager fragment's view. buy, play and toast chain the clicks and waits that a
 * purchase or a video needs. The tests cover display, favourites kept across reopening, Alipay,
 * wallet and gift purchases, resuming and auto-advancing videos, notes, comments and file
 * download.
 */
package com.live.live.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.live.live.R;
import com.live.live.Waits;
import com.live.live.commom.utils.DownloadUtil;
import com.live.live.home.course.course_detail.CourseDataActivity;
import com.live.live.home.course.course_detail.CourseDetailAct;
import com.live.live.home.course.frags.CourseInfoFragment;
import com.live.live.home.course.frags.CourseListFragment;
import com.live.live.home.course.frags.CourseMaterialFragment;
import com.live.live.home.course.frags.CourseTalkFragment;
import com.live.live.user.order.AddressListActivity;
import com.live.live.user.wallet.charge.ChargeActivity;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest {

    /**
     * Reassigned by every open, so helpers always act on the most recently opened screen while
     * views from earlier screens stay in test locals.
     */
    private ActivityController<CourseDetailAct> controller;
    private CourseDetailAct activity;

    @Before
    public void setUp() {
        Waits.server();
    }

    /**
     * Returns only after the info tab has a view, so callers can look up its widgets at once.
     */
    private void open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailAct.class).putExtra("id", id);
        controller = Robolectric.buildActivity(CourseDetailAct.class, intent).setup();
        activity = controller.get();
        page(CourseInfoFragment.class);
    }

    /** The fragment's view, once the pager made it. */
    private View page(Class<? extends Fragment> type) {
        // A one-element array because the lambda cannot assign a local; if several fragments of
        // the type have views, the last one in the manager's list wins.
        View[] view = new View[1];
        // Reads the activity field on every poll, so after a second open it searches the new
        // screen; fails after Waits.until's ten seconds.
        Waits.until(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) view[0] = f.getView();
            }
            return view[0] != null;
        });
        return view[0];
    }

    /**
     * Positions as the tests use them: 0 is the info tab, 2 the chapter list, 3 the comments.
     */
    private View tab(int position, Class<? extends Fragment> type) {
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(position);
        return page(type);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Opens the purchase dialog from the info tab, picks the payment way by its button id, then
     * confirms; the outcome comes later as a toast or a started activity.
     */
    private void buy(int payButton) {
        page(CourseInfoFragment.class).findViewById(R.id.buy_tv).performClick();
        Shop.clickInDialog(payButton);
        Shop.clickInDialog(R.id.btn_confirm);
    }

    /**
     * Clicks video row video inside chapter row chapter of tab 2's nested lists, e.g. play(0, 1)
     * is the second video of the first chapter; the player is looked up on the activity, not the
     * fragment.
     */
    private SuperPlayerView play(int chapter, int video) {
        RecyclerView chapters = tab(2, CourseListFragment.class).findViewById(R.id.content_rv);
        Waits.row((RecyclerView) Waits.row(chapters, chapter).findViewById(R.id.recyclerView), video).performClick();
        return activity.findViewById(R.id.playerView);
    }

    /**
     * Waits rather than asserting because the toast appears only after the server's reply is
     * handled.
     */
    private void toast(String text) {
        Waits.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void showsTheCourse() {
        Waits.login("13800000000", "123456");
        open("101");
        View info = page(CourseInfoFragment.class);
        assertEquals("会计基础精讲", text(info, R.id.course_title_tv));
        assertEquals("¥50", text(info, R.id.price_tv));
        assertEquals("4分", text(info, R.id.point_tv));
        // A score of 4 lights the first four stars, indexes 0 to 3, so child 3 is selected and
        // child 4 is not.
        ViewGroup stars = info.findViewById(R.id.stars_ll);
        assertTrue(stars.getChildAt(3).isSelected());
        assertFalse(stars.getChildAt(4).isSelected());
        assertEquals("活动备注:限时八折", text(info, R.id.remark_tv));
        assertEquals(View.VISIBLE, info.findViewById(R.id.buy_tv).getVisibility());
        // Before purchase the download button only shows the buy-first toast.
        activity.findViewById(R.id.tv_download).performClick();
        assertEquals("请先购买本课程", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFilesButtonDoesNothingBeforeTheCourseArrives() {
        Waits.newUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailAct.class).putExtra("id", "102");
        // Stops short of visible() and idles nothing, so the first click lands before the course
        // reply can be handled; the test expects it to start no activity.
        controller = Robolectric.buildActivity(CourseDetailAct.class, intent).create().start().postCreate(null).resume();
        activity = controller.get();
        activity.findViewById(R.id.tv_download).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // visible() plus page() let the reply arrive; only then does the same button show the
        // buy-first toast.
        controller.visible();
        page(CourseInfoFragment.class);
        activity.findViewById(R.id.tv_download).performClick();
        assertEquals("请先购买本课程", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCourseThatIsGoneSaysSo() {
        Waits.newUser();
        // The test expects the course-not-found toast for id 999 and checks nothing else.
        Robolectric.buildActivity(CourseDetailAct.class, new Intent(RuntimeEnvironment.getApplication(), CourseDetailAct.class).putExtra("id", "999")).setup();
        toast("课程不存在");
    }

    @Test
    public void favouriteIsKeptByTheServer() {
        Waits.newUser();
        open("104");
        View star = page(CourseInfoFragment.class).findViewById(R.id.collect_iv);
        star.performClick();
        // The star turns selected only after the favourite request succeeds, so wait before
        // checking the toast.
        Waits.until(star::isSelected);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        // A freshly built screen still showing the star proves the favourite was stored, not just
        // drawn.
        open("104");
        assertTrue(page(CourseInfoFragment.class).findViewById(R.id.collect_iv).isSelected());
        // The comments tab has its own star for the same favourite; clearing it there must also
        // clear the list and info tabs.
        View talk = tab(3, CourseTalkFragment.class).findViewById(R.id.collect_iv);
        assertTrue(talk.isSelected());
        talk.performClick();
        Waits.until(() -> !talk.isSelected());
        assertFalse(tab(2, CourseListFragment.class).findViewById(R.id.collect_iv).isSelected());
        assertFalse(tab(0, CourseInfoFragment.class).findViewById(R.id.collect_iv).isSelected());
        open("104");
        assertFalse(page(CourseInfoFragment.class).findViewById(R.id.collect_iv).isSelected());
    }

    @Test
    public void buysFromTheWallet() {
        Shop.buyer();
        open("101");
        // The size before the purchase is the index where the test expects this purchase's order
        // string.
        int orders = PayTask.ORDERS.size();
        buy(R.id.tv_ali);
        // Alipay ends in the failure toast, yet its order string carries total_amount 50.00 for
        // the ¥50 price, and the course title as subject.
        toast("购买失败");
        assertTrue(PayTask.ORDERS.get(orders).contains("&total_amount=50.00&subject=会计基础精讲"));
        // The wallet payment then succeeds: the buy button hides and the group number appears.
        buy(R.id.tv_normal);
        toast("购买成功");
        View info = page(CourseInfoFragment.class);
        assertEquals(View.GONE, info.findViewById(R.id.buy_tv).getVisibility());
        assertEquals("加入钉钉群：20240101", text(info, R.id.tv_qq_group));

        // A reopened screen must still show the course as bought.
        open("101");
        assertEquals(View.GONE, page(CourseInfoFragment.class).findViewById(R.id.buy_tv).getVisibility());
    }

    @Test
    public void shortBalanceOpensTheChargeScreenWithTheShortfall() {
        Waits.newUser();
        open("101");
        // A fresh user's wallet cannot cover the ¥50 price, so the charge screen opens with the
        // shortfall 50.00 instead of a toast.
        buy(R.id.tv_normal);
        // The start follows a server reply, so it is awaited before reading the intent.
        Waits.until(() -> Shop.startedClass(activity) != null);
        Intent charge = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChargeActivity.class.getName(), charge.getComponent().getClassName());
        assertEquals("50.00", charge.getStringExtra("sum"));
    }

    @Test
    public void giftCourseAsksForTheAddressFirst() {
        Shop.buyer();
        open("106");
        buy(R.id.tv_normal);
        // For this gift course, confirming opens the address list in buy mode, with the course id
        // as an int rather than the string used to open the screen.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddressListActivity.class.getName(), pick.getComponent().getClassName());
        assertTrue(pick.getBooleanExtra("isBuy", false));
        assertEquals(106, pick.getIntExtra("courseId", 0));

        // Feeding a chosen address back as the result for request code 101 completes the purchase.
        shadowOf(activity).receiveResult(pick, 101, new Intent().putExtra("addressId", 3).putExtra("courseId", 106));
        toast("购买成功");
        assertEquals(View.GONE, page(CourseInfoFragment.class).findViewById(R.id.buy_tv).getVisibility());
    }

    @Test
    public void playsAFreeVideoAndResumesWhereItStopped() {
        Waits.newUser();
        open("101");
        SuperPlayerView player = play(0, 0);
        // The first video of the first chapter plays for a user who has not bought the course.
        assertEquals("https://media.example.com/course/1001.mp4", player.url);
        // The second video refuses with a buy toast and the player keeps its url.
        play(0, 1);
        assertEquals("请购买此课程", ShadowToast.getTextOfLatestToast());
        assertEquals("https://media.example.com/course/1001.mp4", player.url);
        // Seeking to 95 and then destroying the screen leaves the position that the next open
        // resumes from.
        player.seekTo(95);
        controller.pause().stop().destroy();

        open("101");
        SuperPlayerView again = play(0, 0);
        Waits.until(() -> again.position == 95);
    }

    @Test
    public void theNextVideoPlaysAtTheEndAndAFinishedOneStartsOver() {
        Waits.newUser();
        open("101");
        SuperPlayerView player = play(0, 0);
        Waits.until(() -> player.getCurrent() == 0 && player.url != null);
        // Seeking to DURATION finishes video 1001 and loads the next one, 1002.
        player.seekTo(SuperPlayerView.DURATION);
        assertEquals("https://media.example.com/course/1002.mp4", player.url);
        player.seekTo(30);
        controller.pause().stop().destroy();

        // After reopening, playing the first video, which was watched to its end, gives url 1001
        // at position 0 instead of a saved position.
        open("101");
        SuperPlayerView again = play(0, 0);
        play(0, 0);
        Waits.until(() -> "https://media.example.com/course/1001.mp4".equals(again.url));
        assertEquals(0, again.position);
    }

    @Test
    public void notesFollowTheVideoPlaying() {
        Waits.login("13800000000", "123456");
        open("101");
        WebView notes = page(CourseMaterialFragment.class).findViewById(R.id.webView);
        // The notes web view is filled through loadDataWithBaseURL; playing video 0 of chapter 0
        // swaps in that video's notes.
        Waits.until(() -> shadowOf(notes).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(notes).getLastLoadDataWithBaseURL().data.contains("会计要素与会计等式"));
        play(0, 0);
        Waits.until(() -> shadowOf(notes).getLastLoadDataWithBaseURL().data.contains("资产是企业"));
    }

    @Test
    public void buyerRatesAndComments() {
        Waits.newUser();
        open("102");
        buy(R.id.tv_normal);
        toast("购买成功");
        View talk = tab(3, CourseTalkFragment.class);
        // The empty view shows once the empty comment list has loaded; the rating and input bar
        // buy_ll is visible only to a buyer who has not commented.
        Waits.until(() -> talk.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, talk.findViewById(R.id.buy_ll).getVisibility());
        ((ViewGroup) talk.findViewById(R.id.talk_ll)).getChildAt(3).performClick();
        ((EditText) talk.findViewById(R.id.talk_et)).setText("复利讲得透彻");
        // Child 3 of talk_ll, clicked above, gives a four-star rating, which the new comment row
        // shows as stars 0 to 3 selected.
        talk.findViewById(R.id.send_iv).performClick();
        toast("发表成功");
        View comment = Waits.row(talk.findViewById(R.id.content_rv), 0);
        assertEquals("复利讲得透彻", text(comment, R.id.content_tv));
        assertTrue(((ViewGroup) comment.findViewById(R.id.stars_ll)).getChildAt(3).isSelected());
        assertFalse(((ViewGroup) comment.findViewById(R.id.stars_ll)).getChildAt(4).isSelected());
        // After commenting, the rating and input bar hides.
        assertEquals(View.GONE, talk.findViewById(R.id.buy_ll).getVisibility());
    }

    @Test
    public void filesOpenOnceBought() {
        Waits.newUser();
        open("102");
        // Before buying, the files button only toasts.
        activity.findViewById(R.id.tv_download).performClick();
        assertEquals("请先购买本课程", ShadowToast.getTextOfLatestToast());
        buy(R.id.tv_normal);
        toast("购买成功");
        activity.findViewById(R.id.tv_download).performClick();
        Intent files = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseDataActivity.class.getName(), files.getComponent().getClassName());
        // The course id is passed on as a string extra.
        assertEquals("102", files.getStringExtra("courseId"));

        CourseDataActivity data = Robolectric.buildActivity(CourseDataActivity.class, files).setup().get();
        RecyclerView list = data.findViewById(R.id.recyclerView);
        assertEquals("财务管理讲义", text(Waits.row(list, 0), R.id.tv_title));
        // Tapping the row's state and then confirming the dialog downloads the file.
        Waits.row(list, 0).findViewById(R.id.tv_state).performClick();
        Shop.clickInDialog(R.id.btn_confirm);
        // The file is named from the row's title plus .pdf under DownloadUtil.TEST_PATH; the wait
        // also needs a dialog still showing.
        File saved = new File(DownloadUtil.TEST_PATH, "财务管理讲义.pdf");
        Waits.until(() -> saved.exists() && ShadowDialog.getLatestDialog().isShowing());
    }
}
