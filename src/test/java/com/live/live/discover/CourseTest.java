/*
 * Covers circle courses in a category: the lecturer gate, adding and then editing a course, and
 * the expired marker on its homework. Each screen a click opens is rebuilt from the recorded
 * intent with start(). lecturer() logs in a lecturer account and stores the lecturer and VIP flags
 * locally, and those flags decide whether the add button shows. An edit result is handed back to
 * the detail screen by hand with receiveResult, because activities built separately under
 * Robolectric do not pass results to each other.
 */
package com.live.live.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.live.live.R;
import com.live.live.Waits;
import com.live.live.commom.entity.CircleCourseEntity;
import com.live.live.commom.entity.HomeworkEntity;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.discover.circle.AddCircleCourseActivity;
import com.live.live.discover.circle.CircleCourseDetailActivity;
import com.live.live.discover.common.CircleHomeworkAdapter;
import com.live.live.discover.common.CourseHomeworkAdapter;
import com.live.live.discover.view.CircleLearningBehindWorkFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Circle courses of a category: a lecturer adds and edits one; its homework list. */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {

    @Before
    public void setUp() {
        Waits.server();
    }

    /**
     * Runs the activity through create, start and resume with this intent. HomeworkTest opens its
     * screens through it too.
     */
    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Both flags are set to 1 after the login; HomeworkTest's publish helper starts from this
     * account as well.
     */
    static void lecturer() {
        Screens.login("13800000301");
        ToolUtils.saveIsLector("1");
        ToolUtils.saveIsVip("1");
    }

    /**
     * Waits for the screen to finish after confirm; the refusal cases below expect it to stay open
     * instead.
     */
    private void save(AddCircleCourseActivity add, String name) {
        ((EditText) add.findViewById(R.id.et_name)).setText(name);
        add.findViewById(R.id.tv_confirm).performClick();
        Waits.until(add::isFinishing);
    }

    @Test
    public void aLecturerAddsACourseToTheCategoryAndEditsIt() {
        lecturer();
        CircleLearningBehindWorkFragment law = Screens.host(new CircleLearningBehindWorkFragment(), Screens.classify(3, "经济法"));
        View add = law.getView().findViewById(R.id.tv_add);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        // The intent the add button started is replayed into a real add screen.
        save(start(AddCircleCourseActivity.class, shadowOf(law.getActivity()).getNextStartedActivity()), "合同法精讲");
        RecyclerView list = law.getView().findViewById(R.id.recyclerView);
        View row = Screens.row(list, 0);
        assertEquals("合同法精讲", Screens.text(row, R.id.tv_name));
        // A new course starts with zero homework.
        assertEquals("作业总数：0", Screens.text(row, R.id.tv_count));

        row.performClick();
        CircleCourseDetailActivity detail = start(CircleCourseDetailActivity.class, shadowOf(law.getActivity()).getNextStartedActivity());
        detail.findViewById(R.id.iv_edit).performClick();
        // The edit screen was started for a result, so its outcome is fed back to the detail
        // screen by hand below.
        Intent editing = shadowOf(detail).getNextStartedActivityForResult().intent;
        AddCircleCourseActivity edit = start(AddCircleCourseActivity.class, editing);
        assertEquals("合同法精讲", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
        save(edit, "合同法实务");
        shadowOf(detail).receiveResult(editing, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // The detail header takes the new name straight from that result.
        assertEquals("合同法实务", Screens.text(detail.getWindow().getDecorView(), R.id.tv_name));
        // The category list is refreshed separately, so it is polled until row 0 carries the new
        // name.
        Waits.until(() -> "合同法实务".equals(((CircleHomeworkAdapter) list.getAdapter()).getItem(0).getCourseName()));
    }

    @Test
    public void onlyALecturerMayAddACourse() {
        Screens.login("13800000000");
        // An empty lecturer flag hides the add button.
        ToolUtils.saveIsLector("");
        CircleLearningBehindWorkFragment accounting = Screens.host(new CircleLearningBehindWorkFragment(), Screens.classify(1, "会计"));
        assertEquals(View.GONE, accounting.getView().findViewById(R.id.tv_add).getVisibility());
        // The add screen is opened directly, with the add type and category 1, to show that the
        // screen itself refuses a non-lecturer.
        AddCircleCourseActivity add = start(AddCircleCourseActivity.class, new Intent().putExtra("type", AddCircleCourseActivity.TYPE_ADD).putExtra("id", 1));
        ((EditText) add.findViewById(R.id.et_name)).setText("我的课程");
        add.findViewById(R.id.tv_confirm).performClick();
        Screens.toast("仅讲师可操作");
        assertTrue(!add.isFinishing());
        ((EditText) add.findViewById(R.id.et_name)).setText("");
        add.findViewById(R.id.tv_confirm).performClick();
        // An empty name is refused with its own toast.
        Screens.toast("请输入课程名称");
    }

    @Test
    public void aCourseListsItsHomeworkAndMarksTheExpiredOne() {
        Screens.login("13800000000");
        ToolUtils.saveIsLector("");
        CircleCourseEntity course = new CircleCourseEntity();
        course.setCourseId(21);
        course.setCourseName("会计实操");
        CircleCourseDetailActivity detail = start(CircleCourseDetailActivity.class, new Intent().putExtra("entity", course));
        // The publish control is hidden for a non-lecturer.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_publish).getVisibility());
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        // At least two homework items are needed so that both the marked and the unmarked case are
        // checked.
        Waits.until(() -> list.getAdapter().getItemCount() >= 2);
        List<HomeworkEntity> works = ((CourseHomeworkAdapter) list.getAdapter()).getData();
        for (int i = 0; i < works.size(); i++) {
            int expired = Screens.row(list, i).findViewById(R.id.iv_expired).getVisibility();
            // Only the item with the closed-homework name shows the expired marker. The work name
            // is the failure message, so a failure names the row.
            assertEquals(works.get(i).getWorkName(), works.get(i).getWorkName().equals("已截止的作业") ? View.VISIBLE : View.GONE, expired);
        }
    }
}
