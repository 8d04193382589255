/*
 * Drives the practice screens end to end against the local server from setUp, with a new user so
 * no earlier answers carry over. Each scenario opens an activity with the extras a caller would
 * send, taps rows of its paging RecyclerView, and reads back texts and visibilities. Saved answers
 * are checked by polling the topic request until its reply holds the expected option. Each bank is
 * then reopened: the choice bank resumes after the last answered question, and the fill-blank bank
 * restores the typed text. The casual-brush screen is checked to draw from the category's question
 * ids.
 */
package com.live.live.test;

import static com.live.live.test.Exam.open;
import static com.live.live.Waits.row;
import static com.live.live.Waits.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.GET_NORMAL_TOPIC_REQ;
import com.live.live.R;
import com.live.live.Waits;
import com.live.live.commom.entity.TestDetailEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

    @Before
    public void setUp() {
        Waits.server();
        Waits.newUser();
    }

    /**
     * Reads the adapter's backing list directly. The cast assumes the pager's adapter is a
     * BaseQuickAdapter of TestDetailEntity, and the list holds only the questions loaded so far,
     * not the bank's full count.
     */
    @SuppressWarnings("unchecked")
    private static List<TestDetailEntity> data(RecyclerView pager) {
        return ((com.chad.library.adapter.base.BaseQuickAdapter<TestDetailEntity, ?>) pager.getAdapter()).getData();
    }

    /**
     * Joins each loaded question's topicPosition with spaces, e.g. the first five give "1 2 3 4
     * 5", so one assert checks both the order and the position loading started from.
     */
    private static String positions(RecyclerView pager) {
        StringBuilder s = new StringBuilder();
        for (TestDetailEntity t : data(pager)) s.append(t.getTopicPosition()).append(' ');
        return s.toString().trim();
    }

    /** Waits until the bank's questions, from where the user stopped, show answer. */
    private static void saved(String url, int bank, String answer) {
        GET_NORMAL_TOPIC_REQ req = new GET_NORMAL_TOPIC_REQ(url);
        req.topicTypeId = bank;
        // Polls because the answer may reach the server only after the activity has finished.
        Waits.until(() -> Exam.ask(req, false).contains(answer));
    }

    /** Taps option index on the question shown at position of the pager. */
    private static View answer(RecyclerView pager, int position, int option) {
        // Asks row for index position with a count one larger, e.g. index 6 with 7, and fetches
        // the option row inside rv_answer the same way.
        View page = row(pager, position + 1, position);
        row(page.findViewById(R.id.rv_answer), option + 1, option).performClick();
        return page;
    }

    @Test
    public void practisesInOrderAndResumesWhereTheUserStopped() {
        NormalTopicActivity activity = open(NormalTopicActivity.class, "title", "会计基础 第一章 总论", "topicTypeId", 101, "totalCount", 8);
        RecyclerView pager = activity.findViewById(R.id.recyclerView);
        // Option 1 on the first question is wrong; the page reports position 1 of 8, the 8 coming
        // from the totalCount extra.
        View page = answer(pager, 0, 1);
        assertEquals("1", text(page, R.id.tv_one));
        assertEquals("/8", text(page, R.id.tv_two));
        assertEquals("回答错误", text(page, R.id.tv_result));
        assertEquals("正确答案：A", text(page, R.id.tv_true_answer));
        // Only five questions are loaded at first; the rest arrive after the swipe below.
        assertEquals("1 2 3 4 5", positions(pager));

        // Swiping to index 4, the last loaded row, is what loads the next batch; the wait then
        // expects all eight.
        Exam.swipe(pager, 4);
        Waits.until(() -> data(pager).size() == 8);
        page = answer(pager, 6, 2);
        assertEquals("回答正确", text(page, R.id.tv_result));
        assertEquals("复式记账以会计等式为依据。", text(page, R.id.tv_analyze_content));
        // The first question still shows its wrong result after the pager has moved on, so a
        // page's result survives being scrolled away.
        assertEquals("回答错误", text(row(pager, 8, 0), R.id.tv_result));
        activity.finish();
        // The reply must hold answerOption C, the option chosen at index 6, before the bank is
        // reopened.
        saved(NET_URL.GET_NORMAL_TOPIC, 101, "\"answerOption\":\"C\"");

        activity = open(NormalTopicActivity.class, "title", "会计基础 第一章 总论", "topicTypeId", 101, "totalCount", 8);
        RecyclerView again = activity.findViewById(R.id.recyclerView);
        // Reopened, the bank starts after the last answered question: only seven rows, positions 2
        // to 8.
        Waits.until(() -> data(again).size() == 7);
        assertEquals("2 3 4 5 6 7 8", positions(again));
        // Index 5 of "2 3 4 5 6 7 8" is position 7, the question answered at pager index 6 in the
        // first run, so its saved option comes back as C.
        TestDetailEntity seventh = data(again).get(5);
        assertEquals("C", seventh.getAnswerOption());
    }

    @Test
    public void fillBlankShowsTheAnswerAndKeepsWhatWasTyped() {
        FillBlankTopicActivity activity = open(FillBlankTopicActivity.class, "title", "会计基础 填空练习", "topicTypeId", 102, "totalCount", 3);
        RecyclerView pager = activity.findViewById(R.id.recyclerView);
        // Rows are rebound as they come back, as they are in a bank longer than the row cache.
        pager.setItemViewCacheSize(0);
        View page = row(pager, 3, 0);
        // The answer panel stays hidden until the view-answer control is tapped.
        assertEquals(View.GONE, page.findViewById(R.id.cl_answer).getVisibility());
        ((EditText) page.findViewById(R.id.edit_answer)).setText("监督");
        page.findViewById(R.id.ll_view_answer).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.cl_answer).getVisibility());
        assertEquals("监督", text(page, R.id.tv_true_answer));
        // The second question is untouched, yet its panel still opens, with the fallback analysis
        // text.
        page = row(pager, 3, 1);
        page.findViewById(R.id.ll_view_answer).performClick();
        assertEquals("暂无解析", text(page, R.id.tv_analyze_content));
        // The third field is empty, so text typed on row 0 did not leak into a rebound row.
        assertEquals("", text(row(pager, 3, 2), R.id.edit_answer));
        // Back at row 0 after the other rows were bound, both the typed text and the opened panel
        // must be restored.
        page = row(pager, 3, 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.cl_answer).getVisibility());
        assertEquals("监督", text(page, R.id.edit_answer));
        activity.finish();
        saved(NET_URL.GET_FILL_BLANK_TOPIC, 102, "\"answerOption\":\"\"");

        // Reopened without a title extra. Unlike the choice bank, this bank lists all three
        // positions again, and row 0 comes back with its saved text and open panel.
        RecyclerView again = open(FillBlankTopicActivity.class, "topicTypeId", 102, "totalCount", 3).findViewById(R.id.recyclerView);
        Waits.until(() -> data(again).size() == 3);
        assertEquals("1 2 3", positions(again));
        page = row(again, 3, 0);
        assertEquals("监督", text(page, R.id.edit_answer));
        assertEquals(View.VISIBLE, page.findViewById(R.id.cl_answer).getVisibility());
        assertEquals("", text(row(again, 3, 1), R.id.edit_answer));
    }

    @Test
    public void casualBrushGivesTheCategorysChoiceQuestions() {
        CasualBrushTopicActivity activity = open(CasualBrushTopicActivity.class, "classifyId", 1);
        RecyclerView pager = activity.findViewById(R.id.recyclerView);
        // Ten questions are loaded although the header counts twenty.
        View page = row(pager, 10, 0);
        assertEquals("/20", text(page, R.id.tv_two));
        assertEquals(10, data(pager).size());
        // Each id divided by 100 must be 10 or 12, e.g. 1001 gives 10, so every question id lies
        // in the 1000s or 1200s.
        for (TestDetailEntity t : data(pager)) assertTrue(t.getId() / 100 == 10 || t.getId() / 100 == 12);
        // Choosing any option reveals the answer panel at once.
        row(page.findViewById(R.id.rv_answer), 4, 0).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.cl_answer).getVisibility());
    }
}
