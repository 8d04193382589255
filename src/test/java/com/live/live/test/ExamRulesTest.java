/*
 * Checks the server rules behind exam actions by sending the app's own request objects directly,
 * without any screen. Each test starts the server with a new user, so no answers, collections or
 * purchases carry over. refusal expects a post to fail and returns its message, ids lists the
 * topic ids of a practice page, and paper, answer and detail build requests for paper 201. The
 * three tests cover a paper that takes answers only while it runs, practice paging around the
 * latest answered topic, and a purchase refused on a short balance or a repeat.
 */
package com.live.live.test;

import static com.live.live.test.Exam.ask;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSON;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.BASE_REQ;
import com.live.live.NET.REQ.GET_NORMAL_TOPIC_REQ;
import com.live.live.NET.REQ.GET_SIMULATE_TEST_DETAIL_REQ;
import com.live.live.NET.REQ.POST_ANSWER_TOPIC_REQ;
import com.live.live.NET.REQ.POST_DO_TOPIC_REQ;
import com.live.live.Waits;
import com.live.live.commom.entity.TestDetailEntity;
import com.live.live.commom.error.NetException;
import com.live.live.commom.http.imp.BaseRequest;
import com.live.live.commom.http.imp.OkHttpClientImp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The stand-in's rules behind the exam jobs, asked through the app's own requests. */
@RunWith(RobolectricTestRunner.class)
public class ExamRulesTest {

    @Before
    public void setUp() {
        Waits.server();
        Waits.newUser();
    }

    /**
     * A refused request reaches the caller as a RuntimeException whose cause is a NetException
     * carrying the server's message.
     */
    private static String refusal(BaseRequest request) {
        try {
            OkHttpClientImp.post(request).blockingFirst();
        } catch (RuntimeException e) {
            return ((NetException) e.getCause()).message;
        }
        // A request that succeeds fails the test; the return after fail only satisfies the
        // compiler.
        fail("accepted");
        return null;
    }

    private static String ids(GET_NORMAL_TOPIC_REQ page) {
        List<Integer> ids = new ArrayList<>();
        // The page's topicList is parsed into entities and only their ids are kept, so a page
        // prints as a list such as [1003, 1004].
        for (TestDetailEntity t : JSON.parseArray(JSON.parseObject(ask(page, false)).getString("topicList"), TestDetailEntity.class)) ids.add(t.getId());
        return ids.toString();
    }

    private static BASE_REQ paper(String url) {
        BASE_REQ req = new BASE_REQ(url);
        req.getReqBody().put("paperId", 201);
        return req;
    }

    private static POST_ANSWER_TOPIC_REQ answer(int topicId, String option) {
        POST_ANSWER_TOPIC_REQ req = new POST_ANSWER_TOPIC_REQ(NET_URL.ANSWER_TOPIC);
        req.paperId = 201;
        req.topicId = topicId;
        req.chooseAnswer = option;
        return req;
    }

    private static String detail() {
        GET_SIMULATE_TEST_DETAIL_REQ req = new GET_SIMULATE_TEST_DETAIL_REQ(NET_URL.GET_SIMULATE_TEST_DETAIL);
        req.paperId = 201;
        return ask(req, false);
    }

    @Test
    public void aPaperTakesAnswersOnlyWhileItRunsAndShowsRightOptionsOnlyAfterwards() {
        // Before BEGIN_TEST the paper is not running, so an answer is refused.
        assertEquals("考试未开始或已结束", refusal(answer(1001, "A")));
        ask(paper(NET_URL.BEGIN_TEST), true);
        // Topic 1003 does not belong to paper 201.
        assertEquals("题目不属于该试卷", refusal(answer(1003, "A")));
        // E is not accepted as an option.
        assertEquals("请选择答案", refusal(answer(1001, "E")));
        ask(answer(1001, "B"), true);
        // A second answer to the same topic is accepted rather than refused.
        ask(answer(1001, "A"), true);
        // While the paper runs, its detail hides the right options.
        assertFalse(detail().contains("rightOption"));
        assertTrue(ask(paper(NET_URL.END_TEST), true).contains("\"totalScore\":40"));
        // A paper that has ended cannot be ended a second time.
        assertEquals("考试未开始或已结束", refusal(paper(NET_URL.END_TEST)));
        assertTrue(detail().contains("\"rightOption\":\"A\""));
        assertTrue(detail().contains("\"isTested\":1"));

        // Starting the paper again clears earlier answers from the detail, and ending it with
        // nothing answered gives a completion ratio of 0.
        ask(paper(NET_URL.BEGIN_TEST), true);
        assertFalse(detail().contains("answerOption"));
        assertTrue(ask(paper(NET_URL.END_TEST), true).contains("\"completeRatio\":0"));
    }

    @Test
    public void practiceKeepsTheLatestAnswerAndPagesAroundIt() {
        POST_DO_TOPIC_REQ choice = new POST_DO_TOPIC_REQ(NET_URL.DO_TOPIC);
        choice.topicId = 1101;
        choice.chooseOptions = "A";
        // Topic 1101 is refused here as the wrong type for this request.
        assertEquals("题目类型不符", refusal(choice));
        choice.topicId = 1008;
        choice.chooseOptions = "E";
        assertEquals("请选择答案", refusal(choice));
        choice.chooseOptions = "B";
        ask(choice, true);

        GET_NORMAL_TOPIC_REQ page = new GET_NORMAL_TOPIC_REQ(NET_URL.GET_NORMAL_TOPIC);
        page.topicTypeId = 101;
        // Without a topicId the page for bank 101 holds only 1008, the topic just answered.
        assertEquals("[1008]", ids(page));
        page.topicId = 1008;
        // turnPage 2 pages forward from 1008 and finds nothing after it.
        page.turnPage = 2;
        assertEquals("[]", ids(page));
        page.turnPage = 1;
        // turnPage 1 pages back from 1008 and returns the five topics before it, 1003 to 1007.
        assertEquals("[1003, 1004, 1005, 1006, 1007]", ids(page));
        page.topicId = 1001;
        // Nothing comes before topic 1001.
        assertEquals("[]", ids(page));
        // After these answers the wrong-topic list holds one entry.
        assertTrue(ask(new BASE_REQ(NET_URL.GET_WRONG_TOPIC), false).contains("\"size\":1"));
    }

    @Test
    public void aPaperIsSoldOnceAndOnlyWithinTheBalance() {
        BASE_REQ buy = new BASE_REQ(NET_URL.BUY_TEST_PAPER);
        buy.getReqBody().put("paperId", 303);
        // Paper 303 costs more than the new user's balance.
        assertEquals("余额不足，请先充值", refusal(buy));
        buy.getReqBody().put("paperId", 304);
        ask(buy, true);
        // Paper 304, once bought, cannot be bought again.
        assertEquals("您已购买该试卷", refusal(buy));
        // After the one purchase the wallet reads 0.00.
        assertTrue(ask(new BASE_REQ(NET_URL.GET_WALLET_INFO), false).contains("\"accountOver\":\"0.00\""));
    }
}
