/*
 * Each test opens one list screen through start, waits with loaded and Waits.until for the adapter
 * to reach an expected row count, and checks row text or the intent a row click starts. loadMore
 * triggers the SmartRefreshLayout's load-more and waits for the exact new total, so paged lists
 * are checked at 10 rows and again after the next page. Some tests log in or register first,
 * because clicking a course behaves differently without a login.
 */
package com.live.live.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.live.live.R;
import com.live.live.Waits;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.discover.course_list.DiscoverListActivity;
import com.live.live.discover.tj_list.TjListActivity;
import com.live.live.home.Introduce.IntroduceListActivity;
import com.live.live.home.course.CourseClassifyActivity;
import com.live.live.home.course.LogisticsQueryActivity;
import com.live.live.home.course.course_detail.CourseDetailAct;
import com.live.live.home.course_fee.CourseFeeListActivity;
import com.live.live.home.course_list.HomeListActivity;
import com.live.live.live.teacher_info.TeacherInfoAct;
import com.live.live.search.CourseSearchActivity;
import com.live.live.search.SearchActivity;
import com.live.live.user.order.AddressListActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The course lists: by category, search, lecturers, hot and priced courses, logistics. */
@RunWith(RobolectricTestRunner.class)
public class CourseListsTest {

    @Before
    public void setUp() {
        Waits.server();
    }

    /**
     * A null key means no extra; setup() runs the activity through create, start, resume and
     * visible before it is returned.
     */
    private static <T extends Activity> T start(Class<T> type, String key, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (key != null) intent.putExtra(key, value);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Zero before an adapter is set, so polling never touches a null adapter.
     */
    private static int loaded(Activity activity, int list) {
        RecyclerView rv = activity.findViewById(list);
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    private static void loadMore(Activity activity, int list, int count) {
        ((SmartRefreshLayout) activity.findViewById(R.id.smart_rl)).autoLoadMore();
        // Waits for the exact total; a load that overshoots the count never matches and fails
        // after ten seconds.
        Waits.until(() -> loaded(activity, list) == count);
    }

    @Test
    public void browsesACategoryPageByPage() {
        Waits.login("13800000000", "123456");
        CourseClassifyActivity activity = start(CourseClassifyActivity.class, "classifyId", "1");
        RecyclerView classes = activity.findViewById(R.id.recyclerView);
        assertEquals("会计", text(Waits.row(classes, 0), R.id.tv_name));
        // Clicking the third category row moves the pager to page 2, and the test takes fragment 2
        // in the manager's list as that page.
        Waits.row(classes, 2).performClick();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(2, pager.getCurrentItem());
        Fragment page = activity.getSupportFragmentManager().getFragments().get(2);
        Waits.until(() -> page.getView() != null);
        RecyclerView courses = page.getView().findViewById(R.id.rv_course);
        assertEquals("初级会计实务 第1讲", text(Waits.row(courses, 0), R.id.tv_name));
        assertEquals("¥20", text(Waits.row(courses, 0), R.id.tv_price));
        // The first page holds 10 courses and load-more adds 2 to reach 12, so row 11 is the last
        // one, which opens course "142".
        Waits.until(() -> courses.getAdapter().getItemCount() == 10);
        ((SmartRefreshLayout) page.getView().findViewById(R.id.smart_rl)).autoLoadMore();
        Waits.until(() -> courses.getAdapter().getItemCount() == 12);

        Waits.row(courses, 11).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseDetailAct.class.getName(), detail.getComponent().getClassName());
        assertEquals("142", detail.getStringExtra("id"));
        // The title bar's right icon opens search.
        activity.findViewById(R.id.right_iv).performClick();
        assertEquals(SearchActivity.class.getName(), Shop.startedClass(activity));
    }

    @Test
    public void aCourseOpensOnlyWhenLoggedIn() {
        // No login here; clicking a course shows the login toast and starts nothing.
        CourseClassifyActivity activity = start(CourseClassifyActivity.class, "classifyId", "2");
        // The pager's fragments may not exist right after setup, hence the wait before get(0).
        Waits.until(() -> !activity.getSupportFragmentManager().getFragments().isEmpty());
        Fragment page = activity.getSupportFragmentManager().getFragments().get(0);
        Waits.until(() -> page.getView() != null);
        Waits.row((RecyclerView) page.getView().findViewById(R.id.rv_course), 0).performClick();
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        assertNull(Shop.startedClass(activity));
    }

    @Test
    public void searchKeepsTheHistoryAndPagesTheResults() {
        Waits.login("13800000000", "123456");
        SearchActivity search = start(SearchActivity.class, null, null);
        EditText box = search.findViewById(R.id.search_et);
        // Searching the same word twice leaves one history entry, stored as a JSON array under
        // "search_data".
        for (int i = 0; i < 2; i++) {
            box.setText("初级会计");
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
        assertEquals(Arrays.asList("初级会计"), JSON.parseArray(ToolUtils.getShareData("search_data"), String.class));
        // The results screen receives the word under the extra key "world".
        Intent results = shadowOf(search).getNextStartedActivity();
        assertEquals("初级会计", results.getStringExtra("world"));
        // Clearing writes an empty JSON array and hides the history section.
        search.findViewById(R.id.clear_tv).performClick();
        assertEquals("[]", ToolUtils.getShareData("search_data"));
        assertEquals(View.GONE, search.findViewById(R.id.search_data_ll).getVisibility());

        // The results list is built from the very intent that search started.
        CourseSearchActivity list = Robolectric.buildActivity(CourseSearchActivity.class, results).setup().get();
        Waits.until(() -> loaded(list, R.id.content_rv) == 10);
        loadMore(list, R.id.content_rv, 12);
        // Position 10 is the first row of the second page, the eleventh lecture.
        assertEquals("初级会计实务 第11讲", text(Waits.row(list.findViewById(R.id.content_rv), 10), R.id.text_course));
    }

    @Test
    public void lecturersOpenTheirPage() {
        IntroduceListActivity activity = start(IntroduceListActivity.class, null, null);
        View row = Waits.row(activity.findViewById(R.id.content_rv), 0);
        // The row shows the lecturer's name after a prefix; clicking it opens the teacher page
        // with lector_id "301" as a string.
        assertEquals("讲师：王老师", text(row, R.id.text_teacher_info));
        row.performClick();
        Intent teacher = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeacherInfoAct.class.getName(), teacher.getComponent().getClassName());
        assertEquals("301", teacher.getStringExtra("lector_id"));
    }

    @Test
    public void hotCoursesOfACategory() {
        Waits.login("13800000000", "123456");
        HomeListActivity activity = start(HomeListActivity.class, "classId", "1");
        // classId "1" gives two hot courses; the second opens course "103".
        Waits.until(() -> loaded(activity, R.id.content_rv) == 2);
        View row = Waits.row(activity.findViewById(R.id.content_rv), 1);
        assertEquals("一级建造师实务（赠教材）", text(row, R.id.text_course));
        row.performClick();
        assertEquals("103", shadowOf(activity).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void pricedCoursesBuyFromTheWalletOrAskForAnAddress() {
        Waits.newUser();
        CourseFeeListActivity activity = start(CourseFeeListActivity.class, "classId", "1");
        RecyclerView list = activity.findViewById(R.id.content_rv);
        // Four priced courses: row 1 is free with a claim label, row 2 is paid, and row 3 asks for
        // an address.
        Waits.until(() -> loaded(activity, R.id.content_rv) == 4);
        assertEquals("免费", text(Waits.row(list, 1), R.id.text_course_price));
        assertEquals("立即领取", text(Waits.row(list, 1), R.id.status_tv));
        // Buying row 2 through the popup fails for a fresh user with the recharge toast.
        Waits.row(list, 2).findViewById(R.id.status_tv).performClick();
        Shop.clickInPopup(R.id.sure_tv);
        Waits.until(() -> "余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));

        // Row 3 instead opens the address list with courseId 106 as an int.
        Waits.row(list, 3).findViewById(R.id.status_tv).performClick();
        Shop.clickInPopup(R.id.sure_tv);
        Intent address = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddressListActivity.class.getName(), address.getComponent().getClassName());
        assertEquals(106, address.getIntExtra("courseId", 0));
    }

    @Test
    public void recommendedCoursesOpenTheirDetail() {
        Waits.login("13800000000", "123456");
        TjListActivity activity = start(TjListActivity.class, null, null);
        // Four recommended courses; the fourth opens course "106".
        Waits.until(() -> loaded(activity, R.id.content_rv) == 4);
        View row = Waits.row(activity.findViewById(R.id.content_rv), 3);
        assertEquals("二级建造师法规（赠教材）", text(row, R.id.text_course));
        row.performClick();
        assertEquals("106", shadowOf(activity).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void allCoursesComePageByPage() {
        DiscoverListActivity activity = start(DiscoverListActivity.class, null, null);
        // Without logging in, the full list gives 10 rows first and 18 after one load-more.
        Waits.until(() -> loaded(activity, R.id.content_rv) == 10);
        loadMore(activity, R.id.content_rv, 18);
        assertEquals("初级会计实务 第12讲", text(Waits.row(activity.findViewById(R.id.content_rv), 17), R.id.text_course));
    }

    @Test
    public void giftOrdersShowTheirDelivery() {
        Shop.buyer();
        LogisticsQueryActivity activity = start(LogisticsQueryActivity.class, null, null);
        View row = Waits.row(activity.findViewById(R.id.recyclerView), 0);
        // The delivery row shows the gift course as shipped; its query button opens a dialog whose
        // content holds the tracking number.
        assertEquals("一级建造师实务（赠教材）", text(row, R.id.tv_name));
        assertEquals("已发货", text(row, R.id.tv_state));
        row.findViewById(R.id.tv_query).performClick();
        assertEquals("SF1234567890", text(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.tv_order_number));
    }
}
