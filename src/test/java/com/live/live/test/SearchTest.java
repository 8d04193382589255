/*
 * Covers search from the exam tab and the bank list of a category. Searches write the word to
 * shared preferences under test_search_data as a JSON array, newest first and without repeats. The
 * history list reads and edits that same array. Each search or bank tap is checked through the
 * intent it starts, which the test then opens itself. The second scenario first posts two answers
 * to the server so the bank list has a right rate to show.
 */
package com.live.live.test;

import static com.live.live.test.Exam.next;
import static com.live.live.test.Exam.open;
import static com.live.live.Waits.row;
import static com.live.live.Waits.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.POST_DO_TOPIC_REQ;
import com.live.live.R;
import com.live.live.Waits;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.home.view.AllChildClassifyActivity;
import com.live.live.test.frags.TestFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Searching banks with a local history, and a category's banks with the user's right rate. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() {
        Waits.server();
    }

    /**
     * Fires the keyboard search action rather than a button. Returns the next started intent, or
     * null if the search started nothing.
     */
    private static Intent search(SearchTestActivity activity, String word) {
        EditText input = activity.findViewById(R.id.search_et);
        input.setText(word);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return next(activity);
    }

    @Test
    public void searchesAndKeepsAHistoryWithoutDuplicates() {
        View tab = Exam.host(new TestFragment()).findViewById(R.id.btn_search);
        tab.performClick();
        Intent opened = next((Activity) tab.getContext());
        assertEquals(SearchTestActivity.class.getName(), opened.getComponent().getClassName());
        SearchTestActivity activity = open(SearchTestActivity.class, opened);
        assertEquals(View.GONE, activity.findViewById(R.id.search_data_ll).getVisibility());
        // An empty word starts nothing.
        assertNull(search(activity, ""));
        Intent intent = search(activity, "会计");
        assertEquals("题库搜索会计", intent.getStringExtra("title") + intent.getStringExtra("world"));
        search(activity, "数学");
        search(activity, "会计");
        // Searching 会计, 数学, 会计 stores two words: the repeat moves 会计 back to the front instead of
        // adding a copy.
        assertEquals("[\"会计\",\"数学\"]", ToolUtils.getShareData("test_search_data"));

        RecyclerView history = activity.findViewById(R.id.rv_search);
        // Row 1 is 数学, the older word; tapping it searches again with that word.
        row(history, 2, 1).performClick();
        assertEquals("数学", next(activity).getStringExtra("world"));
        // Deleting row 0 removes 会计 and leaves one word in the stored array.
        row(history, 2, 0).findViewById(R.id.delete_iv).performClick();
        assertEquals("[\"数学\"]", ToolUtils.getShareData("test_search_data"));
        activity.findViewById(R.id.clear_iv).performClick();
        assertEquals("[]", ToolUtils.getShareData("test_search_data"));
        // Clearing empties the array and hides the history section, as before the first search.
        assertEquals(View.GONE, activity.findViewById(R.id.search_data_ll).getVisibility());

        // Opens the result list with the intent of the first search, whose word is 会计.
        SearchTestListActivity found = open(SearchTestListActivity.class, intent);
        View bank = row(found.findViewById(R.id.recyclerView), 1, 0);
        assertEquals("会计基础 第一章 总论", text(bank, R.id.tv_title));
        bank.performClick();
        assertEquals(101, next(found).getIntExtra("topicTypeId", 0));
    }

    @Test
    public void listsACategorysBanksWithTheUsersRightRate() {
        Waits.newUser();
        for (String answer : new String[]{"1001A", "1002C"}) {
            POST_DO_TOPIC_REQ req = new POST_DO_TOPIC_REQ(NET_URL.DO_TOPIC);
            // Each string packs a four-digit topic id and the chosen option, e.g. "1001A" gives
            // topic 1001 and option A.
            req.topicId = Integer.parseInt(answer.substring(0, 4));
            req.type = 2;
            req.chooseOptions = answer.substring(4);
            Exam.ask(req, true);
        }
        AllChildClassifyActivity menu = open(AllChildClassifyActivity.class, "type", 2);
        GridView grid = menu.findViewById(R.id.gridview_menu);
        // Waits because the grid is filled after a server reply; two categories are expected.
        Waits.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        grid.performItemClick(null, 0, 0);
        TestListActivity activity = open(TestListActivity.class, next(menu));
        assertEquals("职业资格", activity.getIntent().getStringExtra("title"));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        View bank = row(list, 2, 0);
        // Both posted topics count for this bank, so 2 of its 8 are done. One right out of two
        // gives 50%.
        assertEquals("会计基础 第一章 总论 题量 2/8 正确率 50%", text(bank, R.id.tv_title) + " " + text(bank, R.id.tv_amount) + " " + text(bank, R.id.tv_rate));
        // The second bank has no answers, so it shows 0 of its 2.
        assertEquals("题量 0/2", text(row(list, 2, 1), R.id.tv_amount));
        bank.performClick();
        Intent practice = next(activity);
        assertEquals(NormalTopicActivity.class.getName(), practice.getComponent().getClassName());
        // The bank's total count is passed on to the practice screen.
        assertEquals(8, practice.getIntExtra("totalCount", 0));
    }
}
