/*
 * Drives the course reviews tab end to end. review() fetches course 201's info as the logged-in
 * member and parses it into a CourseInfoEntity. It hands that to a LiveCourseTalkFragment hosted
 * in a bare FragmentActivity, then picks a star rating, types the text and presses send. The test
 * logs in the buyer first, so ToolUtils.getUserId() in review() resolves to that member. The first
 * review must be accepted and listed at row 0; a second one for the same course must be turned
 * away.
 */
package com.live.live.course;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.POST_BUY_COURSE;
import com.live.live.R;
import com.live.live.Waits;
import com.live.live.commom.entity.CourseInfoEntity;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.home.course.frags.LiveCourseTalkFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The reviews tab of a live course, given the course as LiveCourseDetailAct loads it. */
@RunWith(RobolectricTestRunner.class)
public class LiveCourseTalkTest {

    @Before
    public void setUp() {
        Waits.server();
    }

    /**
     * Returns the fragment's root once the send click has produced a new toast. stars is 1-based:
     * a rating of 5 clicks child index 4 of talk_ll.
     */
    private View review(String courseId, String text, int stars) {
        POST_BUY_COURSE request = new POST_BUY_COURSE(NET_URL.COURSE_INFO);
        request.courseId = courseId;
        request.memberId = ToolUtils.getUserId();
        LiveCourseTalkFragment talk = new LiveCourseTalkFragment();
        // setData runs before the fragment is attached, so the view it builds already has the
        // fetched course. blockingFirst holds the test here until the response arrives.
        talk.setData(JSON.parseObject(OkHttpClientImp.get(request).blockingFirst().getData().getObj(), CourseInfoEntity.class));
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, talk).commitNow();
        View root = talk.getView();
        // Each call builds a new fragment, so this holds on the second call too, even though the
        // first fragment hid buy_ll after posting.
        assertEquals(View.VISIBLE, root.findViewById(R.id.buy_ll).getVisibility());
        ((ViewGroup) root.findViewById(R.id.talk_ll)).getChildAt(stars - 1).performClick();
        ((EditText) root.findViewById(R.id.talk_et)).setText(text);
        // The count is taken before the click, so the wait below ends only on a toast this send
        // produced and not on one left from an earlier call.
        int toasts = ShadowToast.shownToastCount();
        root.findViewById(R.id.send_iv).performClick();
        Waits.until(() -> ShadowToast.shownToastCount() > toasts);
        return root;
    }

    @Test
    public void buyerReviewsOnceAndTheReviewIsListed() {
        Shop.buyer();
        View root = review("201", "案例很实用", 5);
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        View row = Waits.row((RecyclerView) root.findViewById(R.id.content_rv), 0);
        assertEquals("案例很实用", ((TextView) row.findViewById(R.id.content_tv)).getText().toString());
        assertEquals("学员甲", ((TextView) row.findViewById(R.id.name_tv)).getText().toString());
        // After an accepted review the buy_ll area is hidden.
        assertEquals(View.GONE, root.findViewById(R.id.buy_ll).getVisibility());

        // Same course and same buyer again: the reply is the already-reviewed toast instead of the
        // success one.
        review("201", "再评一次", 3);
        assertEquals("您已评价过", ShadowToast.getTextOfLatestToast());
    }
}
