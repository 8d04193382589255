/*
 * Drives the live tab fragment inside a plain activity. The tab has a ViewPager of category
 * columns, each a grid of lessons, plus header buttons for search and for starting a broadcast.
 * setUp logs in, commits the fragment and waits for the pager adapter. column() then advances the
 * main looper, takes the current page's child fragment and waits until its grid holds the expected
 * count. started() waits for the next intent and consumes it, so each launching click is paired
 * with exactly one call.
 */
package com.live.live.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.POST_GET_INFO;
import com.live.live.R;
import com.live.live.Waits;
import com.live.live.commom.entity.UserInfoEntiy;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.home.course.course_detail.LiveCourseDetailAct;
import com.live.live.live.base.LiveFragment;
import com.live.live.live.player.PlayerActivity;
import com.live.live.live.portrait.PortraitActivity;
import com.live.live.live.room.RoomActivity;
import com.live.live.live.start.LiveStartActivity;
import com.live.live.live.view.LiveSearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

/** The live tab: categories over columns of live lessons. */
@RunWith(RobolectricTestRunner.class)
public class LiveListTest {
    private FragmentActivity host;
    private LiveFragment live;
    private ViewPager pager;

    @Before
    public void setUp() {
        Waits.server();
        Waits.login("13800000000");
        host = Robolectric.setupActivity(FragmentActivity.class);
        live = new LiveFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, live).commitNow();
        pager = host.findViewById(R.id.viewpager);
        Waits.until(() -> pager.getAdapter() != null);
    }

    /** The grid of the current column once its list has loaded. */
    private RecyclerView column(int count) {
        // Advances the main looper by 300 ms first. This lets work posted by a page switch run
        // before the child fragment is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The child fragment is picked by the pager's current index.
        View page = live.getChildFragmentManager().getFragments().get(pager.getCurrentItem()).getView();
        RecyclerView grid = page.findViewById(R.id.content_rv);
        Waits.until(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == count);
        grid.measure(0, 0);
        // A 5000-pixel height lets every row of the five-item column be laid out, so row() can
        // fetch holders at any position from 0 to 4.
        grid.layout(0, 0, 1080, 5000);
        return grid;
    }

    private View row(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * peekNextStartedActivity only checks; getNextStartedActivity removes the intent, so the next
     * call sees only the following launch.
     */
    private Intent started() {
        Waits.until(() -> shadowOf(host).peekNextStartedActivity() != null);
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void columnsShowTheirCategorysLessonsAndOpenTheirRooms() {
        // Four categories give four pages, and the first column holds five lessons.
        assertEquals(4, pager.getAdapter().getCount());
        RecyclerView all = column(5);
        View open = row(all, 0);
        assertEquals("课程", ((TextView) open.findViewById(R.id.tv_stand_title)).getText().toString());
        assertEquals("从零讲起的会计基础", ((TextView) open.findViewById(R.id.ms_tv)).getText().toString());
        assertEquals("王老师", ((TextView) open.findViewById(R.id.teacher_tv)).getText().toString());

        // Rows 0, 1 and 2 open three different screens. Row 0 opens the portrait room with live id
        // 401, row 1 the player with course_id 501, and row 2 the live course detail for 502.
        open.performClick();
        Intent portrait = started();
        assertEquals(PortraitActivity.class.getName(), portrait.getComponent().getClassName());
        assertEquals("401", portrait.getStringExtra("id"));
        row(all, 1).performClick();
        Intent player = started();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("501", player.getStringExtra("course_id"));
        row(all, 2).performClick();
        Intent buy = started();
        assertEquals(LiveCourseDetailAct.class.getName(), buy.getComponent().getClassName());
        assertEquals("502", buy.getStringExtra("id"));

        // Clicking the bottom strip of row 1 shows a popup instead of starting an activity. Each
        // summary line must appear exactly once in its content view.
        row(all, 1).findViewById(R.id.bottom_ll).performClick();
        View summary = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (String line : new String[]{"主播：王老师", "分类：职业资格", "收费：30"}) {
            ArrayList<View> found = new ArrayList<>();
            summary.findViewsWithText(found, line, View.FIND_VIEWS_WITH_TEXT);
            assertEquals(line, 1, found.size());
        }

        // Page 2 holds one lesson, and while it is shown the header's right icon opens that
        // category's room with type "2" and its title. Page 3 holds one lesson that opens with id
        // 404.
        pager.setCurrentItem(2);
        RecyclerView degree = column(1);
        assertEquals("专升本英语", ((TextView) row(degree, 0).findViewById(R.id.tv_stand_title)).getText().toString());
        host.findViewById(R.id.iv_icon_right).performClick();
        Intent room = started();
        assertEquals(RoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("2", room.getStringExtra("type"));
        assertEquals("学历提升", room.getStringExtra("title"));
        pager.setCurrentItem(3);
        row(column(1), 0).performClick();
        assertEquals("404", started().getStringExtra("id"));
    }

    @Test
    public void searchAndBroadcastStartFromTheTab() {
        host.findViewById(R.id.btn_search).performClick();
        assertEquals(LiveSearchActivity.class.getName(), started().getComponent().getClassName());

        // Fetches user info with a blocking USER_INFO request and hands it to the fragment; the
        // start button decides from this data. Camera and audio permissions are granted so the
        // outcome does not hinge on a permission request.
        live.setUserInfoData(JSON.parseObject(OkHttpClientImp.get(new POST_GET_INFO(NET_URL.USER_INFO)).blockingFirst().getData().getObj(), UserInfoEntiy.class));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        host.findViewById(R.id.iv_start_live).performClick();
        // The first account is not a lecturer, so the click only toasts.
        assertEquals("请先申请讲师", ShadowToast.getTextOfLatestToast());

        // After switching to another account and reloading its info, the same click starts
        // LiveStartActivity, passing the name and the serialized live record with id 405.
        Waits.login("13800000009");
        live.setUserInfoData(JSON.parseObject(OkHttpClientImp.get(new POST_GET_INFO(NET_URL.USER_INFO)).blockingFirst().getData().getObj(), UserInfoEntiy.class));
        host.findViewById(R.id.iv_start_live).performClick();
        Intent start = started();
        assertEquals(LiveStartActivity.class.getName(), start.getComponent().getClassName());
        assertEquals("王老师", start.getStringExtra("name"));
        assertEquals("405", ((UserInfoEntiy.LiveBean) start.getSerializableExtra("user")).getId());
    }
}
