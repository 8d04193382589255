/*
 * Robolectric screen tests for a user's course favourites, system messages and logistics query,
 * run after Waits.server() has prepared the server in setUp. Each test gets its user through
 * Waits, changes or reads server state with direct OkHttpClientImp requests, then opens the screen
 * and checks rows from Waits.row and toasts through UserUi.toast. Expected texts come from the
 * server's seed data, so they change with it.
 */
package com.live.live.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.BASE_REQ;
import com.live.live.NET.REQ.GET_COURSE_DETAIL_REQ;
import com.live.live.NET.REQ.POST_OPERATE_COLLECTION_REQ;
import com.live.live.R;
import com.live.live.Waits;
import com.live.live.commom.event.ReadMsgEvent;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.home.course.LogisticsQueryActivity;
import com.live.live.user.base.common.SystemMsgActivity;
import com.live.live.user.course.CourseCollectActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Course favourites, system messages and the logistics query. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreListsTest {

    /**
     * Counts ReadMsgEvent posts delivered while this instance is registered on the default
     * EventBus; JUnit makes a new instance for each test, so every test starts at 0.
     */
    private int readEvents;

    @Before
    public void setUp() {
        Waits.server();
    }

    @Subscribe
    public void onRead(ReadMsgEvent event) {
        readEvents++;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String unread() {
        return OkHttpClientImp.get(new BASE_REQ(NET_URL.GET_IS_READ_SYSTEM_MSG)).blockingFirst().getData().getObj();
    }

    @Test
    public void aCollectedCourseIsListedAndItsHeartTakesItOut() {
        Waits.newUser();
        // One request object serves both courses: only becollectedId changes between the two
        // posts, and each post is waited for before the next is sent.
        POST_OPERATE_COLLECTION_REQ collect = new POST_OPERATE_COLLECTION_REQ(NET_URL.OPERATE_COLLECTION);
        collect.type = "1";
        collect.operate = "1";
        for (String id : new String[]{"101", "103"}) {
            collect.becollectedId = id;
            OkHttpClientImp.post(collect).blockingFirst();
        }

        CourseCollectActivity activity = Robolectric.setupActivity(CourseCollectActivity.class);
        RecyclerView list = activity.findViewById(R.id.course_rv);
        // rated 4 in its detail; the other bought by someone in the seed
        View row = Waits.row(list, 2, 0);
        assertEquals("会计基础精讲", text(row, R.id.course_title_tv));
        assertEquals("4分", text(row, R.id.point_tv));
        GET_COURSE_DETAIL_REQ detail = new GET_COURSE_DETAIL_REQ(NET_URL.GET_COURSE_DETAIL);
        detail.courseId = "103";
        // The expected learner count is read from course 103's detail rather than fixed, so the
        // row text follows whatever buyCount the seed gives it.
        int buyers = JSON.parseObject(OkHttpClientImp.get(detail).blockingFirst().getData().getObj()).getIntValue("buyCount");
        assertTrue(buyers > 0);
        assertEquals(buyers + "人学过", text(Waits.row(list, 2, 1), R.id.learn_num_tv));
        SmartRefreshLayout refresh = activity.findViewById(R.id.smart_rl);
        // Loads the next page and waits for it; the count staying at 2 shows that paging adds no
        // copies or extra rows.
        assertTrue(refresh.autoLoadMore());
        Waits.until(() -> !refresh.isLoading());
        assertEquals(2, list.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            // Cleared before each click so the wait below cannot be met by the first click's
            // toast.
            ShadowToast.reset();
            Waits.row(list, 2, i).findViewById(R.id.collect_iv).performClick();
            UserUi.toast("收藏成功");
        }

        activity = Robolectric.setupActivity(CourseCollectActivity.class);
        // A second variable is needed because the lambda can only capture an effectively final
        // one, and activity was reassigned.
        CourseCollectActivity reopened = activity;
        Waits.until(() -> reopened.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void readingTheMessagesClearsTheUnreadMark() {
        Waits.newUser();
        assertEquals("true", unread());
        // Registered before the screen starts, so an event posted while it loads and marks the
        // message read is counted.
        EventBus.getDefault().register(this);
        try {
            SystemMsgActivity activity = Robolectric.setupActivity(SystemMsgActivity.class);
            View row = Waits.row((RecyclerView) activity.findViewById(R.id.recyclerView), 0);
            assertEquals("欢迎来到直播课堂，完善资料后即可开始学习", text(row, R.id.tv_content));
            Waits.until(() -> readEvents == 1);
        } finally {
            // Unregistering in finally keeps this instance off the process-wide default bus even
            // when an assertion fails, so later tests get no stray deliveries.
            EventBus.getDefault().unregister(this);
        }
        assertEquals("false", unread());
    }

    @Test
    public void theLogisticsQueryShowsTheShippedGift() {
        Waits.login("13800000101");
        LogisticsQueryActivity activity = Robolectric.setupActivity(LogisticsQueryActivity.class);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        View row = Waits.row(list, 0);
        assertEquals("一级建造师实务（赠教材）", text(row, R.id.tv_name));
        assertEquals("已发货", text(row, R.id.tv_state));
        assertEquals(1, list.getAdapter().getItemCount());
        // The query button opens a dialog; ShadowDialog.getLatestDialog returns the one shown
        // last, which holds the carrier and tracking number.
        row.findViewById(R.id.tv_query).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("顺丰速运", ((TextView) dialog.findViewById(R.id.tv_company)).getText().toString());
        assertEquals("SF1234567890", ((TextView) dialog.findViewById(R.id.tv_order_number)).getText().toString());
    }
}
