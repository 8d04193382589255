/*
 * Exercises mock exams: listing papers by type, sitting a timed choice paper and a fill-blank
 * paper, reviewing a finished paper, and resuming an unfinished one from the user info. The answer
 * helper sends BEGIN_TEST then ANSWER_TOPIC, and end sends END_TEST, so a scenario can set up or
 * close a paper outside the screen. On screen, begin waits for the paper's intro before tapping
 * start, and showing waits for the pager to advance after an answer. Results travel as an
 * EndTestEntity in the finishing activity's next intent. Answer-sheet results are fed back by hand
 * with receiveResult.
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
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.BASE_REQ;
import com.live.live.NET.REQ.POST_ANSWER_TOPIC_REQ;
import com.live.live.NET.REQ.POST_GET_INFO;
import com.live.live.R;
import com.live.live.Waits;
import com.live.live.commom.entity.EndTestEntity;
import com.live.live.commom.entity.SimulateTestListEntity;
import com.live.live.commom.entity.UserInfoEntiy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SimulateTestTest {

    @Before
    public void setUp() {
        Waits.server();
        Waits.newUser();
    }

    /**
     * Selects the tab, waits until the fragment manager holds more than tab fragments, and takes
     * the one at that index. This relies on the fragments being added in tab order.
     */
    private static RecyclerView list(FragmentActivity activity, int tab) {
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(tab);
        Waits.until(() -> activity.getSupportFragmentManager().getFragments().size() > tab);
        return activity.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.recyclerView);
    }

    /** Starts the paper on the intro screen and waits for its questions. */
    private static RecyclerView begin(android.app.Activity exam) {
        // Waits until the amount text, which comes with the paper's info, is shown before tapping
        // start.
        Waits.until(() -> text(exam.findViewById(android.R.id.content), R.id.tv_amount).length() > 0);
        exam.findViewById(R.id.tv_start).performClick();
        RecyclerView pager = exam.findViewById(R.id.recyclerView);
        // The question pager stays hidden until start has taken effect.
        Waits.until(() -> pager.getVisibility() == View.VISIBLE);
        return pager;
    }

    private static void showing(RecyclerView pager, int position) {
        // Answering a choice moves the pager on by itself, so callers wait for the expected first
        // visible position instead of scrolling.
        Waits.until(() -> ((LinearLayoutManager) pager.getLayoutManager()).findFirstVisibleItemPosition() == position);
    }

    private static void answer(String paper, String topic, String option) {
        // Begins the paper on the server, then records one answer for it.
        BASE_REQ begin = new BASE_REQ(NET_URL.BEGIN_TEST);
        begin.getReqBody().put("paperId", paper);
        ask(begin, true);
        POST_ANSWER_TOPIC_REQ answer = new POST_ANSWER_TOPIC_REQ(NET_URL.ANSWER_TOPIC);
        answer.paperId = Integer.parseInt(paper);
        answer.topicId = Integer.parseInt(topic);
        answer.chooseAnswer = option;
        ask(answer, true);
    }

    private static void end(String paper) {
        BASE_REQ end = new BASE_REQ(NET_URL.END_TEST);
        end.getReqBody().put("paperId", paper);
        ask(end, true);
    }

    @Test
    public void listsPapersOfEachType() {
        SimulateTestListActivity activity = open(SimulateTestListActivity.class, "classifyId", 1);
        // Tab 0 lists choice papers and tab 1 fill-blank papers.
        View paper = row(list(activity, 0), 1, 0);
        assertEquals("会计基础模拟试卷（一）", text(paper, R.id.tv_title));
        assertEquals("考试分数:100", text(paper, R.id.textView) + text(paper, R.id.tv_score));
        assertEquals("未完成", text(paper, R.id.tv_state));
        paper.performClick();
        Intent intent = next(activity);
        assertEquals(SimulateTestDetailActivity.class.getName(), intent.getComponent().getClassName());
        // Opened from the list, the detail screen gets enterType 1, the value the later scenarios
        // use to sit a paper. They use 2 for review and 0 for resuming.
        assertEquals(1, intent.getIntExtra("enterType", -1));
        assertEquals(201, intent.getIntExtra("paperId", 0));

        paper = row(list(activity, 1), 1, 0);
        // Fill-blank papers show a question count where choice papers show the score.
        assertEquals("题数:2", text(paper, R.id.textView) + text(paper, R.id.tv_score));
        paper.performClick();
        assertEquals(SimulateTestFillBlankActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void takesATimedChoiceExamJumpsByTheSheetAndSeesTheScore() {
        SimulateTestDetailActivity exam = open(SimulateTestDetailActivity.class, "enterType", 1, "paperId", 201);
        View intro = exam.findViewById(android.R.id.content);
        RecyclerView pager = begin(exam);
        // The intro texts are read after start, so they are still on screen once the paper has
        // begun.
        assertEquals("卷面总分：100答题时间：60分钟题目数量：共3题", text(intro, R.id.tv_score) + text(intro, R.id.tv_time) + text(intro, R.id.tv_amount));
        // Lets two seconds of clock pass so the countdown title shows an mm:ss value.
        Exam.idle(Duration.ofSeconds(2));
        assertTrue(text(intro, R.id.title_two).matches("\\d\\d:\\d\\d"));
        // Chooses option 0 on question 0 and option 2 on question 1. For this paper, the review
        // scenario shows A right on 1001 and C wrong on 1002.
        row(row(pager, 3, 0).findViewById(R.id.rv_answer), 4, 0).performClick();
        showing(pager, 1);
        row(row(pager, 3, 1).findViewById(R.id.rv_answer), 4, 2).performClick();
        showing(pager, 2);

        exam.findViewById(R.id.iv_answer_sheet).performClick();
        Intent toSheet = next(exam);
        // During the exam the sheet is opened without answers; review passes true.
        assertFalse(toSheet.getBooleanExtra("isShowAnswer", true));
        AnswerSheetActivity sheet = open(AnswerSheetActivity.class, toSheet);
        RecyclerView cells = sheet.findViewById(R.id.recyclerView);
        // Answered cells are selected and the unanswered third is not.
        assertTrue(row(cells, 3, 0).findViewById(R.id.tv_number).isSelected());
        assertFalse(row(cells, 3, 2).findViewById(R.id.tv_number).isSelected());
        row(cells, 3, 2).performClick();
        // Tapping a cell finishes the sheet. Robolectric does not deliver its result, so the next
        // line hands it to the exam.
        assertTrue(sheet.isFinishing());
        shadowOf(exam).receiveResult(toSheet, shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
        // Once the sheet's result for cell 2 arrives, the submit control is visible.
        assertEquals(View.VISIBLE, exam.findViewById(R.id.tv_submit).getVisibility());

        exam.findViewById(R.id.tv_submit).performClick();
        // Submitting finishes the screen; the intent it starts carries the result.
        Waits.until(exam::isFinishing);
        Intent done = next(exam);
        EndTestEntity result = (EndTestEntity) done.getSerializableExtra("data");
        assertEquals(40, result.getTotalScore());
        TestCompleteActivity complete = open(TestCompleteActivity.class, done);
        View screen = complete.findViewById(android.R.id.content);
        // Two of three answered gives 66.67% completion, and one of three right gives 33.33%.
        assertEquals("40 66.67% 33.33%", text(screen, R.id.tv_score) + " " + text(screen, R.id.tv_completion) + " " + text(screen, R.id.tv_correct));
        assertTrue(text(screen, R.id.tv_duration).matches("\\d+秒"));
        complete.findViewById(R.id.tv_query_all).performClick();
        Intent review = next(complete);
        // Viewing all answers reopens the same paper with enterType 2, the review mode.
        assertEquals(2, review.getIntExtra("enterType", -1));
        assertEquals(201, review.getIntExtra("paperId", 0));
    }

    @Test
    public void reviewsAFinishedPaperReadOnly() {
        // Sets up a finished paper on the server: 1001 answered A, then 1002 answered C without a
        // second begin, then ended. The third question is left unanswered.
        answer("201", "1001", "A");
        POST_ANSWER_TOPIC_REQ second = new POST_ANSWER_TOPIC_REQ(NET_URL.ANSWER_TOPIC);
        second.paperId = 201;
        second.topicId = 1002;
        second.chooseAnswer = "C";
        ask(second, true);
        end("201");

        SimulateTestDetailActivity review = open(SimulateTestDetailActivity.class, "enterType", 2, "paperId", 201);
        RecyclerView pager = review.findViewById(R.id.recyclerView);
        assertEquals("回答正确", text(row(pager, 3, 0), R.id.tv_result));
        View wrong = row(pager, 3, 1);
        assertEquals("回答错误正确答案：B", text(wrong, R.id.tv_result) + text(wrong, R.id.tv_true_answer));
        assertEquals("会计主体规定了会计核算的空间范围。", text(wrong, R.id.tv_analyze_content));
        RecyclerView options = wrong.findViewById(R.id.rv_answer);
        // Tapping option 0 in review changes nothing: option 2, the saved C, keeps the selected
        // drawable.
        row(options, 4, 0).performClick();
        assertEquals(R.drawable.btn_answer_select_normal_shape, shadowOf(row(options, 4, 2).findViewById(R.id.tv_option).getBackground()).getCreatedFromResId());
        // An unanswered question is shown as wrong in review.
        assertEquals("回答错误", text(row(pager, 3, 2), R.id.tv_result));

        review.findViewById(R.id.iv_answer_sheet).performClick();
        Intent toSheet = next(review);
        assertTrue(toSheet.getBooleanExtra("isShowAnswer", false));
        RecyclerView cells = open(AnswerSheetActivity.class, toSheet).findViewById(R.id.recyclerView);
        // Expected cell backgrounds in order: right, wrong, unanswered.
        int[] colours = {R.drawable.btn_answer_sheet_green_shape, R.drawable.btn_answer_sheet_red_shape, R.drawable.btn_answer_sheet_select_false_shape};
        for (int i = 0; i < 3; i++) {
            assertEquals(colours[i], shadowOf(row(cells, 3, i).findViewById(R.id.tv_number).getBackground()).getCreatedFromResId());
        }
        // In review, back finishes the screen straight away.
        review.onBackPressed();
        assertTrue(review.isFinishing());
    }

    @Test
    public void takesAFillBlankExamAndLeavesItByTheBackArrow() {
        SimulateTestFillBlankActivity exam = open(SimulateTestFillBlankActivity.class, "enterType", 1, "paperId", 202);
        RecyclerView pager = begin(exam);
        View page = row(pager, 2, 0);
        ((EditText) page.findViewById(R.id.edit_answer)).setText("监督");
        // Saving a typed answer moves the pager to the next question.
        page.findViewById(R.id.tv_save).performClick();
        showing(pager, 1);
        // Leaving mid-exam asks for confirmation. Accepting the dialog with that message ends the
        // paper and opens the fill-blank result.
        exam.findViewById(R.id.leftImg_ly).performClick();
        Exam.confirm("正在考试，是否确定结束考试");
        Waits.until(exam::isFinishing);
        Intent done = next(exam);
        assertEquals(FillBlankTestCompleteActivity.class.getName(), done.getComponent().getClassName());
        View screen = open(FillBlankTestCompleteActivity.class, done).findViewById(android.R.id.content);
        // One saved answer out of the paper's two questions gives 50%.
        assertEquals("50%", text(screen, R.id.tv_completion));
    }

    @Test
    public void anAnswerToAPaperThatHasEndedElsewhereShowsWhy() {
        // The paper is begun on screen and then ended on the server, so the next answer from the
        // screen is rejected.
        RecyclerView pager = begin(open(SimulateTestDetailActivity.class, "enterType", 1, "paperId", 201));
        end("201");
        row(row(pager, 3, 0).findViewById(R.id.rv_answer), 4, 0).performClick();
        Waits.until(() -> "考试未开始或已结束".equals(ShadowToast.getTextOfLatestToast()));

        // Clears the first toast so the second wait can pass only on a new one.
        ShadowToast.reset();
        View page = row(begin(open(SimulateTestFillBlankActivity.class, "enterType", 1, "paperId", 202)), 2, 0);
        end("202");
        ((EditText) page.findViewById(R.id.edit_answer)).setText("监督");
        page.findViewById(R.id.tv_save).performClick();
        Waits.until(() -> "考试未开始或已结束".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anOptionChosenInTheResumedPaperIsKeptWhenTheScreenIsRecreated() {
        answer("201", "1001", "A");
        // One server answer makes the user info report this paper as unfinished. The intent below
        // resumes it with enterType 0 and the paper object.
        SimulateTestListEntity paper = JSON.parseObject(ask(new POST_GET_INFO(NET_URL.USER_INFO), false), UserInfoEntiy.class).getPaperObject();
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SimulateTestDetailActivity.class)
                .putExtra("enterType", 0).putExtra("paperId", paper.getId()).putExtra("paperData", paper);
        // Built through a controller so the same activity can be recreated later.
        ActivityController<SimulateTestDetailActivity> controller = Robolectric.buildActivity(SimulateTestDetailActivity.class, intent).setup();
        RecyclerView pager = controller.get().findViewById(R.id.recyclerView);
        row(row(pager, 3, 1).findViewById(R.id.rv_answer), 4, 1).performClick();
        // Waits for the pager to leave question 1, so the choice has been handled before the
        // screen is recreated.
        showing(pager, 2);

        // After recreation, option 1 on question 1 must still be selected, both on the page and on
        // the answer sheet.
        SimulateTestDetailActivity exam = controller.recreate().get();
        RecyclerView options = row(exam.findViewById(R.id.recyclerView), 3, 1).findViewById(R.id.rv_answer);
        assertEquals(R.drawable.btn_answer_select_normal_shape, shadowOf(row(options, 4, 1).findViewById(R.id.tv_option).getBackground()).getCreatedFromResId());
        exam.findViewById(R.id.iv_answer_sheet).performClick();
        RecyclerView cells = open(AnswerSheetActivity.class, next(exam)).findViewById(R.id.recyclerView);
        assertTrue(row(cells, 3, 1).findViewById(R.id.tv_number).isSelected());
    }

    @Test
    public void resumesTheUnfinishedPaperAsHomeOpensItAndEndsWhenTimeIsUp() {
        answer("201", "1001", "A");
        UserInfoEntiy info = JSON.parseObject(ask(new POST_GET_INFO(NET_URL.USER_INFO), false), UserInfoEntiy.class);
        SimulateTestListEntity paper = info.getPaperObject();
        // The server reports the paper as in progress with testingType 0, matching enterType 0
        // below, which also passes the paper as paperData.
        assertEquals(1, paper.getIsTesting());
        assertEquals(0, paper.getTestingType());
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SimulateTestDetailActivity.class);
        intent.putExtra("enterType", 0);
        intent.putExtra("paperId", paper.getId());
        intent.putExtra("paperData", paper);
        SimulateTestDetailActivity exam = open(SimulateTestDetailActivity.class, intent);

        RecyclerView pager = exam.findViewById(R.id.recyclerView);
        // Resuming skips the intro and shows the sheet control at once. The earlier server answer,
        // option 0 on question 0, is already selected.
        assertEquals(View.GONE, exam.findViewById(R.id.begin_test_one).getVisibility());
        assertEquals(View.VISIBLE, exam.findViewById(R.id.iv_answer_sheet).getVisibility());
        RecyclerView options = row(pager, 3, 0).findViewById(R.id.rv_answer);
        assertEquals(R.drawable.btn_answer_select_normal_shape, shadowOf(row(options, 4, 0).findViewById(R.id.tv_option).getBackground()).getCreatedFromResId());

        // Lets the paper's duration plus one second pass, reading getDuration as seconds. The
        // timer then ends the paper without a submit tap.
        Exam.idle(Duration.ofSeconds(paper.getDuration() + 1));
        Waits.until(exam::isFinishing);
        EndTestEntity result = (EndTestEntity) next(exam).getSerializableExtra("data");
        // The one right answer gives the same 40 as the paper sat earlier.
        assertEquals(40, result.getTotalScore());
    }
}
