/*
 * Checks the my-circle screen against the test server. setUp logs in, opens the activity and waits
 * until its pager holds two pages, so that page() can read the list in either fragment. The tests
 * match posts by their content text, never by id. The first test checks that a post and a question
 * each stay on their own page and that long entries get the 全文 expander. The second deletes a post
 * through the confirmation dialog, then reopens the screen to prove the server dropped it too.
 */
package com.live.live.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.live.live.R;
import com.live.live.Waits;
import com.live.live.commom.entity.CircleEntity;
import com.live.live.discover.circle.MyCircleActivity;
import com.live.live.discover.common.MyCircleAskAdapter;
import com.live.live.discover.common.MyCircleMainAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** My circle: my posts and my questions, and deleting a post of mine. */
@RunWith(RobolectricTestRunner.class)
public class MyCircleTest {
    /**
     * The activity under test. page() reads its fragments, so the delete test points this at the
     * reopened activity before calling page() again.
     */
    private MyCircleActivity mine;

    @Before
    public void setUp() {
        // Logging in first makes the screen's own requests load this account's posts and
        // questions.
        Screens.login("13800000000");
        mine = CourseTest.start(MyCircleActivity.class, new Intent());
        ViewPager pager = mine.findViewById(R.id.view_pager);
        // page() indexes the fragment list at 0 and 1, so it needs both pages to exist before any
        // test runs.
        Waits.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
    }

    /**
     * Takes the fragment at that index in the fragment manager's list, which these tests treat as
     * pager order (0 posts, 1 questions). It waits until the list's adapter has at least one row.
     */
    private RecyclerView page(int index) {
        RecyclerView list = mine.getSupportFragmentManager().getFragments().get(index).getView().findViewById(R.id.recyclerView);
        Waits.until(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /**
     * Exact-match linear search that returns the first hit, or -1 when nothing matches. A post
     * whose content is null would throw here, because equals is called on the post's text.
     */
    private static int indexOf(List<CircleEntity> posts, String content) {
        for (int i = 0; i < posts.size(); i++) {
            if (posts.get(i).getContent().equals(content)) return i;
        }
        return -1;
    }

    @Test
    public void postsAndQuestionsAreListedApart() {
        List<CircleEntity> posts = ((MyCircleMainAdapter) page(0).getAdapter()).getData();
        assertTrue(indexOf(posts, "报税季的经验分享") >= 0);
        // The question must be absent from the posts page, which shows that the two lists are kept
        // apart.
        assertEquals(-1, indexOf(posts, "个税专项扣除有哪些？"));
        // This content has six lines, a heading plus five numbered steps, so it is over the
        // five-line limit and its row must show the expander.
        fullText(page(0), indexOf(posts, "月末结账六步\n一、核对凭证\n二、计提折旧\n三、结转成本\n四、结转损益\n五、出具报表"));
        mine.findViewById(R.id.tv_ask).performClick();
        // Tapping tv_ask switches the pager to the questions page at index 1.
        assertEquals(1, ((ViewPager) mine.findViewById(R.id.view_pager)).getCurrentItem());
        List<CircleEntity> questions = ((MyCircleAskAdapter) page(1).getAdapter()).getData();
        // The server holds exactly two questions for this account.
        assertEquals(2, questions.size());
        assertTrue(indexOf(questions, "个税专项扣除有哪些？") >= 0);
        fullText(page(1), indexOf(questions, "合同纠纷怎么处理？\n一、协商\n二、调解\n三、仲裁\n四、诉讼\n五、执行"));
    }

    /** A post over five lines shows 全文 once laid out. */
    private static void fullText(RecyclerView list, int index) {
        View row = Screens.row(list, index);
        // Waits rather than asserting at once, because the expander's visibility is only settled
        // after the row's text is laid out.
        Waits.until(() -> row.findViewById(R.id.tv_full_text).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aDeletedPostLeavesTheListAndTheServer() {
        RecyclerView list = page(0);
        List<CircleEntity> posts = ((MyCircleMainAdapter) list.getAdapter()).getData();
        int index = indexOf(posts, "这条帖子等着被删除");
        // The delete icon does not remove the post directly; it opens a confirmation dialog, which
        // the next line answers.
        Screens.row(list, index).findViewById(R.id.iv_delete).performClick();
        Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // Watches the same list object the adapter returned earlier, so the wait only ends if the
        // adapter removes the entry from that list in place.
        Waits.until(() -> indexOf(posts, "这条帖子等着被删除") == -1);

        // A fresh activity reloads from the server, so the final assertion shows the deletion
        // persisted and is not just a local removal.
        MyCircleActivity reopened = CourseTest.start(MyCircleActivity.class, new Intent());
        mine = reopened;
        ViewPager pager = reopened.findViewById(R.id.view_pager);
        Waits.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals(-1, indexOf(((MyCircleMainAdapter) page(0).getAdapter()).getData(), "这条帖子等着被删除"));
    }
}
