/*
 * Opens the page for lector_id 301 against the test server. It checks the profile text, a moment's
 * like toggle, and the switch to replays, whose rows start the course player. setUp waits for both
 * the name and a one-item list, so every test starts from a populated page. The same RecyclerView
 * field serves both tests, because the replay tab refills that list.
 */
package com.live.live.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.live.live.R;
import com.live.live.Waits;
import com.live.live.home.course.play.CoursePlayAct;
import com.live.live.live.teacher_info.TeacherInfoAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Lecturer 301's page: profile, moments with likes, replays. */
@RunWith(RobolectricTestRunner.class)
public class LecturerTest {
    private TeacherInfoAct page;
    private RecyclerView list;

    @Before
    public void setUp() {
        Waits.server();
        Waits.login("13800000008");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherInfoAct.class).putExtra("lector_id", "301");
        page = Robolectric.buildActivity(TeacherInfoAct.class, intent).setup().get();
        list = page.findViewById(R.id.replay_rv);
        // Both conditions are needed. The name proves the profile arrived, and the one-item
        // adapter lets row() find position 0.
        Waits.until(() -> "王老师".equals(text(page.findViewById(R.id.name_tv))) && list.getAdapter().getItemCount() == 1);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * Measures and lays out on every call. This way the holder at position 0 reflects the
     * adapter's current data, for example after a like has changed the count.
     */
    private View row() {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void theProfileAndAMomentsLikeToggle() {
        assertEquals("开播时长：2小时15分钟", text(page.findViewById(R.id.time_tv)));
        assertEquals("公告：每周三晚八点开播", text(page.findViewById(R.id.notice_tv)));
        row().findViewById(R.id.ic_like).performClick();
        // The first click moves the count from 0 to 1 and the second moves it back to 0. So a like
        // toggles rather than accumulates.
        Waits.until(() -> "1".equals(text(row().findViewById(R.id.tv_like_count))));
        row().findViewById(R.id.ic_like).performClick();
        Waits.until(() -> "0".equals(text(row().findViewById(R.id.tv_like_count))));
    }

    @Test
    public void aReplayOpensInTheCoursePlayer() {
        page.findViewById(R.id.replay_tv).performClick();
        // The adapter check comes first because the replay tab reloads the list before its rows
        // can be read.
        Waits.until(() -> list.getAdapter() != null && "会计基础第一讲".equals(text(row().findViewById(R.id.tv_course_title))));
        row().performClick();
        Intent play = shadowOf(page).getNextStartedActivity();
        assertEquals(CoursePlayAct.class.getName(), play.getComponent().getClassName());
        assertEquals("https://video.example.com/record/1.mp4", play.getStringExtra("path"));
        assertEquals("301", play.getStringExtra("lector_id"));
    }
}
