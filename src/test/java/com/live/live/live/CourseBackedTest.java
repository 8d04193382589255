/*
 * Checks two live screens that load course data: the introduction fragment for a course id, and a
 * category room that lists courses. Each test hosts the screen under Robolectric and waits for the
 * asynchronous load. It then checks view visibility, or the intent that a click starts.
 */
package com.live.live.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.live.live.R;
import com.live.live.Waits;
import com.live.live.home.course.course_detail.CourseDetailAct;
import com.live.live.live.room.RoomActivity;
import com.live.live.live.view.LiveCourseIntroduceFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Live screens that show the course part's data: a course's introduction, a category's courses. */
@RunWith(RobolectricTestRunner.class)
public class CourseBackedTest {

    /**
     * Runs before every test, so each screen loads from the local test server with a logged-in
     * session already in place.
     */
    @Before
    public void setUp() {
        Waits.server();
        Waits.login("13800000000");
    }

    /**
     * Hosts the fragment in a bare FragmentActivity. commitNow attaches it synchronously, so
     * getView is non-null when this returns. The id is set before the commit so it is already in
     * place when the view is created.
     */
    private View introduction(String courseId) {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        LiveCourseIntroduceFragment fragment = new LiveCourseIntroduceFragment();
        fragment.setId(courseId);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    @Test
    public void theIntroductionShowsTheCoursesOverviewOrSaysThereIsNone() {
        View shown = introduction("501");
        Waits.until(() -> shown.findViewById(R.id.webview).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, shown.findViewById(R.id.empty_view).getVisibility());
        // A null id must show the empty view at once, with no wait. Course 501 is different: its
        // webview becomes visible only after loading.
        View none = introduction(null);
        assertEquals(View.VISIBLE, none.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void aCategoryListsItsCoursesAndOpensOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomActivity.class).putExtra("type", "2").putExtra("title", "学历提升");
        RoomActivity room = Robolectric.buildActivity(RoomActivity.class, intent).setup().get();
        RecyclerView courses = room.findViewById(R.id.content_rv);
        Waits.until(() -> courses.getAdapter().getItemCount() == 1);
        // Measure and layout give the RecyclerView a 1080×1920 size, so
        // findViewHolderForAdapterPosition returns a bound holder for position 0 instead of null.
        courses.measure(0, 0);
        courses.layout(0, 0, 1080, 1920);
        courses.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(room).getNextStartedActivity();
        assertEquals(CourseDetailAct.class.getName(), detail.getComponent().getClassName());
        assertEquals("105", detail.getStringExtra("id"));
    }
}
