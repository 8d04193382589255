/*
 * Checks the circle feed fragments against the server's posts. Each test logs in, then hosts a
 * front or behind learning fragment for a channel or theme made by Screens.classify, and locates
 * posts in its list by their exact text through indexOf. The calls pass -2 for the hot channel and
 * -1 for the followed one, and positive ids for themes. Follow and like are checked twice: once on
 * the live row or entity, then by hosting a fresh fragment and reading the reloaded list, so the
 * change must have been stored by the server.
 */
package com.live.live.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.live.live.R;
import com.live.live.Waits;
import com.live.live.commom.entity.CircleEntity;
import com.live.live.commom.video.VideoCompletePlayNewActivity;
import com.live.live.discover.common.CircleLeaningAdapter;
import com.live.live.discover.view.CircleLearningBehindFragment;
import com.live.live.discover.view.CircleLearningFrontFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Circle posts by channel and theme, following authors and liking posts. */
@RunWith(RobolectricTestRunner.class)
public class CircleTest {

    @Before
    public void setUp() {
        Screens.login("13800000000");
    }

    /**
     * CommentTest reads its feed through this as well; both feed fragments used here keep their
     * posts under R.id.recyclerView.
     */
    static RecyclerView list(View root) {
        return root.findViewById(R.id.recyclerView);
    }

    /**
     * Waits for the first load, then compares content exactly. It returns -1 when no loaded post
     * matches, which the caller meets as a failed assertion or a bad row index.
     */
    static int indexOf(RecyclerView list, String content) {
        Waits.until(() -> list.getAdapter().getItemCount() > 0);
        List<CircleEntity> data = ((CircleLeaningAdapter) list.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getContent().equals(content)) return i;
        }
        return -1;
    }

    @Test
    public void hotChannelRanksByLikesAndOpensAVideo() {
        CircleLearningFrontFragment hot = Screens.host(new CircleLearningFrontFragment(), Screens.classify(-2, "热门"));
        RecyclerView list = list(hot.getView());
        // The hot channel ranks by likes, so this post is expected at the top.
        assertEquals(0, indexOf(list, "做账前先核对凭证"));
        View own = Screens.row(list, indexOf(list, "报税季的经验分享"));
        // This row must offer no follow button.
        assertEquals(View.GONE, own.findViewById(R.id.ll_follow).getVisibility());
        own.findViewById(R.id.iv_video).performClick();
        // Tapping the video starts the player screen with the post's video address in the videoUrl
        // extra.
        Intent play = shadowOf(hot.getActivity()).getNextStartedActivity();
        assertEquals(VideoCompletePlayNewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("https://video.example.com/v.mp4", play.getStringExtra("videoUrl"));

        // A six-line post. The wait lets layout decide whether to show the expand control before
        // it is clicked.
        View full = Screens.row(list, indexOf(list, "月末结账六步\n一、核对凭证\n二、计提折旧\n三、结转成本\n四、结转损益\n五、出具报表"));
        Waits.until(() -> full.findViewById(R.id.tv_full_text).getVisibility() == View.VISIBLE);
        full.findViewById(R.id.tv_full_text).performClick();
        // Expanding raises the content's line limit to 15.
        assertEquals(15, ((TextView) full.findViewById(R.id.tv_content)).getMaxLines());
    }

    @Test
    public void categoryTabsFilterByTheme() {
        // Theme 2 in the behind fragment. Its inner pager gets an adapter only after loading,
        // hence the wait before clicking a tab.
        CircleLearningBehindFragment tax = Screens.host(new CircleLearningBehindFragment(), Screens.classify(2, "税务"));
        ViewPager pager = tax.getView().findViewById(R.id.vp_learning_inner);
        Waits.until(() -> pager.getAdapter() != null);
        // The question tab moves the pager to page 1, and the child fragment at index 1 holds that
        // page's list.
        tax.getView().findViewById(R.id.ll_question).performClick();
        assertEquals(1, pager.getCurrentItem());
        RecyclerView questions = list(tax.getChildFragmentManager().getFragments().get(1).getView());
        Waits.until(() -> questions.getAdapter().getItemCount() > 0);
        List<CircleEntity> data = ((CircleLeaningAdapter) questions.getAdapter()).getData();
        // Exactly one question post is expected under this theme.
        assertEquals(1, data.size());
        assertEquals("个税专项扣除有哪些？", data.get(0).getContent());
    }

    @Test
    public void followingAnAuthorFillsTheFollowedChannel() {
        CircleLearningFrontFragment hot = Screens.host(new CircleLearningFrontFragment(), Screens.classify(-2, "热门"));
        RecyclerView list = list(hot.getView());
        int index = indexOf(list, "增值税怎么计算？");
        Screens.row(list, index).findViewById(R.id.ll_follow).performClick();
        // Screens.row is called again inside the poll, so the check sees the row as rebound after
        // the follow response.
        Waits.until(() -> "已关注".equals(Screens.text(Screens.row(list, index), R.id.tv_follow)));

        // A new followed-channel fragment loads from the server, showing the follow was stored and
        // not only drawn.
        CircleLearningFrontFragment followed = Screens.host(new CircleLearningFrontFragment(), Screens.classify(-1, "关注"));
        assertTrue(indexOf(list(followed.getView()), "增值税怎么计算？") >= 0);
    }

    @Test
    public void likingAPostCountsOnceAndUnlikingTakesItBack() {
        CircleLearningFrontFragment hot = Screens.host(new CircleLearningFrontFragment(), Screens.classify(-2, "热门"));
        RecyclerView list = list(hot.getView());
        int index = indexOf(list, "个税专项扣除有哪些？");
        // The entity is kept so the waits below can watch fields the adapter changes in place on
        // it.
        CircleEntity post = ((CircleLeaningAdapter) list.getAdapter()).getItem(index);
        int before = post.getLikeCount();
        Screens.row(list, index).findViewById(R.id.ll_like).performClick();
        Waits.until(() -> post.getIsLike() == 1);
        // The shown count is read as text from a freshly bound row: one more than before.
        assertEquals(String.valueOf(before + 1), Screens.text(Screens.row(list, index), R.id.tv_like));
        Screens.row(list, index).findViewById(R.id.ll_like).performClick();
        Waits.until(() -> post.getIsLike() == 0);

        // After like and unlike, a reload must show the starting count, so the two requests cancel
        // out on the server.
        CircleLearningFrontFragment again = Screens.host(new CircleLearningFrontFragment(), Screens.classify(-2, "热门"));
        RecyclerView reloaded = list(again.getView());
        assertEquals(before, ((CircleLeaningAdapter) reloaded.getAdapter()).getItem(indexOf(reloaded, "个税专项扣除有哪些？")).getLikeCount());
    }
}
