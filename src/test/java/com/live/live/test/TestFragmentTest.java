/*
 * Checks the exam tab fragment hosted in an activity: its category label and banner, the category
 * popup, and the two pages of bank lists for choice and fill-blank practice. The fields are set by
 * open, which each scenario calls after choosing its login state. page finds a bank list by index
 * among the tab's own child fragments. Starting a bank is checked through the next intent the host
 * activity records.
 */
package com.live.live.test;

import static com.live.live.test.Exam.next;
import static com.live.live.Waits.row;
import static com.live.live.Waits.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.live.live.R;
import com.live.live.Waits;
import com.live.live.test.frags.TestFragment;
import com.live.live.test.frags.TestSecondFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TestFragmentTest {

    private FragmentActivity activity;
    private TestFragment fragment;
    private View root;

    @Before
    public void setUp() {
        Waits.server();
    }

    private void open() {
        fragment = new TestFragment();
        activity = Exam.host(fragment);
        root = fragment.getView();
        // Waits until the category label has text before any assertion reads the tab.
        Waits.until(() -> text(root, R.id.tv_classify).length() > 0);
    }

    private RecyclerView page(int index) {
        ViewPager pager = root.findViewById(R.id.viewpager);
        pager.setCurrentItem(index);
        // A one-element array lets the wait lambda hand back the page it found, since a local
        // captured by a lambda cannot be reassigned.
        View[] page = new View[1];
        Waits.until(() -> { // the pages among the exam tab's own fragments
            List<Fragment> pages = new ArrayList<>(fragment.getChildFragmentManager().getFragments());
            // The child fragment manager can hold other fragments too, so only TestSecondFragment
            // instances are indexed, in the order the manager returns them.
            pages.removeIf(f -> !(f instanceof TestSecondFragment));
            // Also requires the view, since a page fragment can be listed before its view exists.
            return pages.size() > index && (page[0] = pages.get(index).getView()) != null;
        });
        return page[0].findViewById(R.id.rv_test);
    }

    @Test
    public void picksACategoryAndShowsTheBanner() {
        Waits.login("13800000000");
        open();
        assertEquals("职业资格", text(root, R.id.tv_classify));
        ViewPager banner = (ViewPager) ((android.view.ViewGroup) root.findViewById(R.id.banners)).getChildAt(0);
        // The banner's inner ViewPager is its first child. Its adapter may still be null, so the
        // wait checks that before counting two slides.
        Waits.until(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 2);
        assertEquals("会计基础", text(row(page(0), 2, 0), R.id.tv_title));

        root.findViewById(R.id.cl_classify).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView list = popup.getContentView().findViewById(R.id.rv_classify);
        // Choosing the second category relabels the tab and reloads both pages, each down to one
        // bank.
        row(list, 2, 1).performClick();
        assertEquals("学历提升", text(root, R.id.tv_classify));
        Waits.until(() -> page(0).getAdapter().getItemCount() == 1);
        assertEquals("高等数学", text(row(page(0), 1, 0), R.id.tv_title));
        // Both conditions are polled together because page 1 can finish reloading after page 0.
        Waits.until(() -> page(1).getAdapter().getItemCount() == 1 && text(row(page(1), 1, 0), R.id.tv_title).equals("高等数学"));
    }

    @Test
    public void browsesChoiceAndFillBlankBanksAndStartsOne() {
        Waits.newUser();
        open();
        View category = row(page(0), 2, 0);
        // A new user has answered nothing, so the category shows 0 of 8.
        assertEquals("总题量 0/8", text(category, R.id.tv_amount));
        RecyclerView banks = category.findViewById(R.id.recyclerView);
        assertEquals(View.GONE, banks.getVisibility());
        // The bank list under a category starts hidden and is expanded by the switch icon.
        category.findViewById(R.id.iv_switch).performClick();
        assertEquals(View.VISIBLE, banks.getVisibility());
        row(banks, 1, 0).findViewById(R.id.tv_start).performClick();
        Intent start = next(activity);
        assertEquals(NormalTopicActivity.class.getName(), start.getComponent().getClassName());
        assertEquals(101, start.getIntExtra("topicTypeId", 0));
        assertEquals(8, start.getIntExtra("totalCount", 0));

        View fill = row(page(1), 1, 0);
        assertEquals("会计基础", text(fill, R.id.tv_title));
        // On the fill-blank page, tapping the title expands the category.
        fill.findViewById(R.id.tv_title).performClick();
        row(fill.findViewById(R.id.recyclerView), 1, 0).findViewById(R.id.tv_start).performClick();
        start = next(activity);
        assertEquals(FillBlankTopicActivity.class.getName(), start.getComponent().getClassName());
        assertEquals(102, start.getIntExtra("topicTypeId", 0));
    }

    @Test
    public void entriesNeedALogin() {
        // Opened without logging in, unlike the other scenarios.
        open();
        root.findViewById(R.id.ll_two).performClick();
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        // Without a login the entry only shows a toast, and no activity is started.
        assertEquals(null, next(activity));
    }
}
