/*
 * Tests the home screen with the test server's data for user "1". The first test follows the
 * banner and the sub-category menu into the category browser. The second checks the mixed
 * hot/recommended course list, whose title tabs scroll it, and opens a course and a lecturer. The
 * third runs a category change: home starts the chooser with request 500, and the chooser answers
 * with result 501 and the picked category, which home then shows and loads a new menu for.
 */
package com.live.live.home;

import static com.live.live.home.Ui.name;
import static com.live.live.home.Ui.next;
import static com.live.live.Waits.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.live.live.R;
import com.live.live.Waits;
import com.live.live.commom.entity.CourseClassifyEntity;
import com.live.live.home.course.CourseClassifyActivity;
import com.live.live.home.course.course_detail.CourseDetailAct;
import com.live.live.home.course.frags.CourseClassifyFragment;
import com.live.live.home.view.HomeActivity;
import com.live.live.home.view.HomeSecondFragement;
import com.live.live.live.teacher_info.TeacherInfoAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void theBannerAndTheSubCategoryMenuOpenTheCategoryBrowser() {
        Ui.user("1");
        HomeActivity home = Ui.home();
        // The banner's pager is the first child of the banners container, and the server provides
        // two banner pages.
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.banners)).getChildAt(0);
        Waits.until(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 2);
        GridView menu = home.findViewById(R.id.gridview_menu);
        Waits.until(() -> menu.getAdapter() != null && menu.getAdapter().getCount() == 3);
        // Taps the second of the three menu cells, which carries category id "12".
        menu.performItemClick(null, 1, 1);
        Intent browse = next(home);
        assertEquals(CourseClassifyActivity.class.getName(), name(browse));
        assertEquals("12", browse.getStringExtra("classifyId"));
        CourseClassifyActivity classes = Robolectric.buildActivity(CourseClassifyActivity.class, browse).setup().get();
        assertEquals("二级建造师", text(Waits.row(classes.findViewById(R.id.recyclerView), 2, 1), R.id.tv_name));
        View[] page = new View[1];
        // Assigns into an array because the lambda cannot set a local. The wait ends once a
        // CourseClassifyFragment exists and has a view.
        Waits.until(() -> (page[0] = classes.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof CourseClassifyFragment)
                .findFirst().map(Fragment::getView).orElse(null)) != null);
        assertEquals("一级建造师实务（赠教材）", text(Waits.row(page[0].findViewById(R.id.rv_course), 0), R.id.tv_name));
        home.findViewById(R.id.iv_more).performClick();
        browse = next(home);
        assertEquals(CourseClassifyActivity.class.getName(), name(browse));
        // The more button opens the browser without a category id.
        assertNull(browse.getStringExtra("classifyId"));
    }

    @Test
    public void hotAndRecommendedCoursesAndTheLecturersListAndOpenTheirDetail() {
        Ui.user("1");
        HomeActivity home = Ui.home();
        RecyclerView courses = null, lecturers = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeSecondFragement) {
                courses = f.getView().findViewById(R.id.gridview_course);
                lecturers = f.getView().findViewById(R.id.gridview_teacher);
            }
        }
        // Copies courses to an effectively final local so the layout lambda below can use it.
        RecyclerView list = courses;
        assertEquals("热门课程", text(Waits.row(list, 9, 0), R.id.name));
        assertEquals("一级建造师实务（赠教材）", text(Waits.row(list, 9, 2), R.id.tv_name));
        assertEquals("推荐课程", text(Waits.row(list, 9, 4), R.id.name));
        // Nine rows in one list: the hot heading at 0, a course at 2 and the recommended heading
        // at 4, followed by more rows.
        assertEquals(9, list.getAdapter().getItemCount());
        View titles = home.findViewById(R.id.magicIndicator);
        // A fixed 600 px tall viewport lets the list scroll, so the scroll offset can show which
        // section a tab jumped to.
        Runnable layout = () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 600);
        };
        layout.run();
        Ui.withText(titles, "推荐课程").performClick();
        assertTrue(list.computeVerticalScrollOffset() > 0);
        Ui.withText(titles, "热门课程").performClick();
        // The list is laid out again so the scroll back to the hot section takes effect before the
        // offset is read.
        layout.run();
        assertEquals(0, list.computeVerticalScrollOffset());
        Waits.row(list, 9, 6).performClick();
        Intent detail = next(home);
        assertEquals(CourseDetailAct.class.getName(), name(detail));
        // The course row at position 6 opens the detail of course 102.
        assertEquals("102", detail.getStringExtra("id"));

        View lecturer = Waits.row(lecturers, 2, 1);
        assertEquals("讲师：李老师", text(lecturer, R.id.text_teacher_info));
        lecturer.performClick();
        Intent info = next(home);
        assertEquals(TeacherInfoAct.class.getName(), name(info));
        assertEquals("302", info.getStringExtra("lector_id"));
    }

    @Test
    public void changingTheStudyCategoryComesBackThroughHome() {
        Ui.user("1");
        HomeActivity home = Ui.home();
        View root = home.findViewById(android.R.id.content);
        // Home shows the account's current category once its data loads.
        Waits.until(() -> text(root, R.id.tv_classify).equals("职业资格"));
        home.findViewById(R.id.tv_classify).performClick();
        ShadowActivity.IntentForResult started = Ui.nextForResult(home);
        // Home starts the chooser for a result with request code 500 and passes the current
        // category id "1".
        assertEquals(500, started.requestCode);
        Intent choose = started.intent;
        assertEquals("1", choose.getStringExtra("classifyId"));

        FirstClassifyActivity first = Robolectric.buildActivity(FirstClassifyActivity.class, choose).setup().get();
        RecyclerView list = first.findViewById(R.id.recyclerView);
        // The category the user already has is shown as selected.
        assertTrue(Waits.row(list, 2, 0).findViewById(R.id.tv_name).isSelected());
        Waits.row(list, 2, 1).performClick();
        Waits.until(first::isFinishing);
        // The chooser answers with result code 501 rather than RESULT_OK, and puts the picked
        // category in the result.
        assertEquals(501, shadowOf(first).getResultCode());
        Intent result = shadowOf(first).getResultIntent();
        assertEquals("学历提升", ((CourseClassifyEntity) result.getSerializableExtra("classify")).getName());

        // Hands the result back to home against the original request, so home updates its label
        // and reloads the menu, which now has one cell.
        shadowOf(home).receiveResult(choose, 501, result);
        assertEquals("学历提升", text(root, R.id.tv_classify));
        GridView menu = home.findViewById(R.id.gridview_menu);
        Waits.until(() -> menu.getAdapter().getCount() == 1);
    }
}
