/*
 * Tests the wrong-question book and the collections end to end for a new user. doTopic seeds
 * answers through the practice request, and mine fetches the server's lists so that screen actions
 * can be checked against what the server stored. collectFirst opens a practice screen, collects
 * its first question and waits until the server lists that bank under the topic type. The tests
 * cover the book grouping answers by subject and a redo that leaves the screen unchanged while the
 * server drops the topic, collecting and uncollecting from practice, and opening collected
 * questions tab by tab, including a saved fill-in answer.
 */
package com.live.live.test;

import static com.live.live.test.Exam.ask;
import static com.live.live.test.Exam.next;
import static com.live.live.test.Exam.open;
import static com.live.live.Waits.row;
import static com.live.live.Waits.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.BASE_REQ;
import com.live.live.NET.REQ.GET_NORMAL_TOPIC_REQ;
import com.live.live.NET.REQ.POST_DO_TOPIC_REQ;
import com.live.live.R;
import com.live.live.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The wrong-question book and the collections. */
@RunWith(RobolectricTestRunner.class)
public class MyQuestionsTest {

    @Before
    public void setUp() {
        Waits.server();
        Waits.newUser();
    }

    /**
     * Every seeded answer is sent with type 2 through the same request the practice screens use.
     */
    private static void doTopic(int topicId, String option) {
        POST_DO_TOPIC_REQ req = new POST_DO_TOPIC_REQ(NET_URL.DO_TOPIC);
        req.topicId = topicId;
        req.type = 2;
        req.chooseOptions = option;
        ask(req, true);
    }

    /**
     * A null key sends the request with no body parameter, as the wrong-topic list needs.
     */
    private static String mine(String url, String key, Object value) {
        BASE_REQ req = new BASE_REQ(url);
        if (key != null) req.getReqBody().put(key, value);
        return ask(req, false);
    }

    /** Opens the bank topicTypeId (of topicType) in a practice screen and collects its first question. */
    private static void collectFirst(Class<? extends android.app.Activity> screen, int topicTypeId, int topicType) {
        // totalCount goes in as an int extra through Exam.open, and the first row of the pager is
        // the first question of the bank.
        RecyclerView pager = open(screen, "topicTypeId", topicTypeId, "totalCount", 3).findViewById(R.id.recyclerView);
        View collect = row(pager, 1, 0).findViewById(R.id.iv_collect);
        // The icon starts unselected for a new user and turns selected at once on tap, before the
        // server has answered.
        assertFalse(collect.isSelected());
        collect.performClick();
        assertTrue(collect.isSelected());
        // The server's collection for the topic type must name the bank as its subjectId.
        Waits.until(() -> mine(NET_URL.GET_TOPIC_COLLECT, "topicType", topicType).contains("\"subjectId\":" + topicTypeId));
    }

    @Test
    public void wrongBookListsSubjectsAndRedoingKeepsThePageButClearsTheServersBook() {
        doTopic(1001, "B");
        doTopic(1002, "A");
        // Of the three seeded answers, two land in the book, which the subject row below shows as
        // 2 questions.
        doTopic(1003, "A");
        WrongQuestionActivity book = open(WrongQuestionActivity.class);
        View subject = row(book.findViewById(R.id.recyclerView), 1, 0);
        assertEquals("会计基础 第一章 总论2题", text(subject, R.id.tv_title) + text(subject, R.id.tv_amount));
        subject.performClick();
        Intent intent = next(book);
        // Tapping the subject starts the detail screen with the bank id 101 as subjectId.
        assertEquals(101, intent.getIntExtra("subjectId", 0));

        RecyclerView pager = open(WrongQuestionDetailActivity.class, intent).findViewById(R.id.recyclerView);
        View page = row(pager, 2, 0);
        // tv_one and tv_two show the page number and the total, here 1/2, and the seeded answer
        // shows as wrong.
        assertEquals("1/2回答错误", text(page, R.id.tv_one) + text(page, R.id.tv_two) + text(page, R.id.tv_result));
        // Tapping the first of the four options turns the result to correct.
        row(page.findViewById(R.id.rv_answer), 4, 0).performClick();
        assertEquals("回答正确", text(page, R.id.tv_result));
        // A correct redo removes the topic from the server's book, leaving one entry.
        Waits.until(() -> mine(NET_URL.GET_WRONG_TOPIC, null, null).contains("\"size\":1"));
        // The detail screen still keeps both pages after the server dropped one.
        assertEquals(2, pager.getAdapter().getItemCount());
    }

    @Test
    public void collectsAndUncollectsAQuestionFromPractice() {
        collectFirst(NormalTopicActivity.class, 101, 0);
        // Reopening practice shows the icon already selected, so the collected state comes from
        // the server and not from the earlier screen.
        RecyclerView pager = open(NormalTopicActivity.class, "topicTypeId", 101, "totalCount", 8).findViewById(R.id.recyclerView);
        View collect = row(pager, 1, 0).findViewById(R.id.iv_collect);
        assertTrue(collect.isSelected());
        collect.performClick();
        // Uncollecting empties the server's list for topic type 0.
        Waits.until(() -> mine(NET_URL.GET_TOPIC_COLLECT, "topicType", 0).equals("[]"));
    }

    @Test
    public void collectionsByTypeOpenTheirQuestions() {
        collectFirst(NormalTopicActivity.class, 101, 0);
        collectFirst(FillBlankTopicActivity.class, 102, 1);
        TestCollectActivity collections = open(TestCollectActivity.class);
        ViewPager tabs = collections.findViewById(R.id.viewpager);
        // Fragment 0 of the collections screen is the first tab, which holds the choice questions
        // collected above.
        RecyclerView choice = ((FragmentActivity) collections).getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        View subject = row(choice, 1, 0);
        // One collected choice question shows as 1 question under its subject.
        assertEquals("会计基础 第一章 总论1题", text(subject, R.id.tv_title) + text(subject, R.id.tv_amount));
        subject.performClick();
        Intent intent = next(collections);
        // Choice questions open TestCollectDetailActivity; the fill-in tab opens a different
        // screen below.
        assertEquals(TestCollectDetailActivity.class.getName(), intent.getComponent().getClassName());

        RecyclerView pager = open(TestCollectDetailActivity.class, intent).findViewById(R.id.recyclerView);
        View page = row(pager, 1, 0);
        // Only one question is collected, so the page reads 1/1.
        assertEquals("1/1", text(page, R.id.tv_one) + text(page, R.id.tv_two));
        page.findViewById(R.id.iv_collect).performClick();
        Waits.until(() -> mine(NET_URL.GET_TOPIC_COLLECT, "topicType", 0).equals("[]"));
        // Uncollecting empties the server's list but leaves the open pager with its one page.
        assertEquals(1, pager.getAdapter().getItemCount());

        tabs.setCurrentItem(1);
        // The second tab's fragment is created only after switching to it, so the test waits until
        // it exists.
        Waits.until(() -> collections.getSupportFragmentManager().getFragments().size() > 1);
        RecyclerView fill = collections.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.recyclerView);
        row(fill, 1, 0).performClick();
        intent = next(collections);
        assertEquals(FillBlankCollectDetailActivity.class.getName(), intent.getComponent().getClassName());
        page = row(open(FillBlankCollectDetailActivity.class, intent).findViewById(R.id.recyclerView), 1, 0);
        // The fill-in question collected earlier opens with its icon already selected.
        assertTrue(page.findViewById(R.id.iv_collect).isSelected());
        ((EditText) page.findViewById(R.id.edit_answer)).setText("监督");
        page.findViewById(R.id.ll_view_answer).performClick();
        GET_NORMAL_TOPIC_REQ saved = new GET_NORMAL_TOPIC_REQ(NET_URL.GET_FILL_BLANK_TOPIC);
        saved.topicTypeId = 102;
        // Typing an answer and tapping to view the answer saves it, so the fill-in list for bank
        // 102 returns the typed answer.
        Waits.until(() -> ask(saved, false).contains("\"answerOption\":\"监督\""));
    }
}
