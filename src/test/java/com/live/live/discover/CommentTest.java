/*
 * Exercises the comment bottom sheet opened from posts in theme 1. setUp logs in and hosts the
 * feed. open() taps a post's comment button and idles the main looper so the sheet fragment is
 * added, then returns the sheet's list once comments arrive. send() writes into whatever dialog is
 * latest, so it must follow the click that opened the input dialog. open() also stores the sheet
 * in a field, so tests that reach into the sheet's dialog must call it first.
 */
package com.live.live.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.live.live.R;
import com.live.live.Waits;
import com.live.live.commom.entity.CircleCommentEntity;
import com.live.live.commom.entity.CircleEntity;
import com.live.live.discover.common.CircleLeaningAdapter;
import com.live.live.discover.common.GroupCommentAdapter;
import com.live.live.discover.view.CircleLearningFrontFragment;
import com.live.live.discover.view.CommentBottomSheetDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The comment sheet of a post: comments and replies, a picture with a comment, liking a comment. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {
    /**
     * Hosted anew in setUp; its fragment manager is where open() finds the sheet by tag.
     */
    private CircleLearningFrontFragment channel;
    private RecyclerView posts;
    /**
     * Assigned by open(); null until then.
     */
    private CommentBottomSheetDialogFragment sheet;

    @Before
    public void setUp() {
        Screens.login("13800000000");
        channel = Screens.host(new CircleLearningFrontFragment(), Screens.classify(1, "会计"));
        posts = CircleTest.list(channel.getView());
    }

    /** Opens the sheet of the post with this text and waits for its first comments. */
    private RecyclerView open(String post) {
        Screens.row(posts, CircleTest.indexOf(posts, post)).findViewById(R.id.ll_comment).performClick();
        // Showing a dialog fragment commits a transaction that runs on the main looper; idling it
        // lets findFragmentByTag see the sheet.
        shadowOf(Looper.getMainLooper()).idle();
        sheet = (CommentBottomSheetDialogFragment) channel.getFragmentManager().findFragmentByTag("CommentBottomSheetDialogFragment");
        RecyclerView list = sheet.getDialog().findViewById(R.id.recyclerView);
        Waits.until(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /**
     * Top-level comments only; replies sit in each entry's child list.
     */
    private List<CircleCommentEntity> comments(RecyclerView list) {
        return ((GroupCommentAdapter) list.getAdapter()).getData();
    }

    private void send(String text) {
        // Takes the latest dialog, which must be the input dialog opened by the preceding reply or
        // comment click.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input)).setText(text);
        input.findViewById(R.id.tv_send).performClick();
    }

    @Test
    public void repliesNestUnderTheirCommentAndEmptyTextIsRefused() {
        RecyclerView list = open("做账前先核对凭证");
        assertEquals("学到了", comments(list).get(0).getContent());
        // The first comment already has one reply, so a new reply becomes child index 1.
        assertEquals("多练习", comments(list).get(0).getChild().get(0).getContent());

        Screens.row(list, 0).findViewById(R.id.tv_reply).performClick();
        // Replying puts the target's nickname in the input hint.
        assertEquals("回复" + comments(list).get(0).getNickName(), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_input)).getHint().toString());
        // Empty text is refused with a toast and adds no reply, so the child count stays 1 until
        // the real send.
        send("");
        Screens.toast("发送内容不能为空");
        send("谢谢老师");
        Waits.until(() -> comments(list).get(0).getChild().size() == 2);
        assertEquals("谢谢老师", comments(list).get(0).getChild().get(1).getContent());
    }

    @Test
    public void aCommentCarriesItsUploadedPictureAndCountsOnThePost() throws Exception {
        CircleEntity post = ((CircleLeaningAdapter) posts.getAdapter()).getItem(CircleTest.indexOf(posts, "增值税怎么计算？"));
        int before = post.getCommentCount();
        // The picture is staged before the sheet opens, so the picker answered below returns it.
        Screens.picture("comment.png");
        Waits.until(() -> ReflectionHelpers.getField(channel, "token") != null); // the upload token the sheet is opened with
        RecyclerView list = open("增值税怎么计算？");
        sheet.getDialog().findViewById(R.id.et_comment).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_img).performClick();
        // Answers the picker with the staged picture; the wait then watches the preview in the
        // input dialog.
        Screens.pick(channel.getActivity(), 1);
        Waits.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.iv_select_img).getVisibility() == View.VISIBLE);
        send("附上我的算法");
        Waits.until(() -> "附上我的算法".equals(comments(list).get(0).getContent()));
        // The comment's image must point at the upload file route, not at the picked file.
        assertTrue(comments(list).get(0).getImgs().contains("/live-edu/qiniu/file/"));
        // The post's entity in the feed must gain one comment and be marked as commented, which
        // happens after the send completes, hence the poll.
        Waits.until(() -> post.getCommentCount() == before + 1 && post.getIsComment() == 1);
    }

    @Test
    public void backingOutOfThePickerLeavesTheCommentWithoutAPicture() {
        RecyclerView list = open("增值税怎么计算？");
        sheet.getDialog().findViewById(R.id.et_comment).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_img).performClick();
        // Cancelling the picker with no data must leave the preview hidden and the comment without
        // an image.
        Intent request = shadowOf(channel.getActivity()).getNextStartedActivityForResult().intent;
        shadowOf(channel.getActivity()).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.iv_select_img).getVisibility());
        send("先不配图");
        Waits.until(() -> "先不配图".equals(comments(list).get(0).getContent()));
        assertTrue(TextUtils.isEmpty(comments(list).get(0).getImgs()));
    }

    @Test
    public void likingACommentCountsIt() {
        RecyclerView list = open("增值税怎么计算？");
        // New comments appear at index 0 in the other tests, so the last entry is an older one.
        int last = comments(list).size() - 1;
        CircleCommentEntity comment = comments(list).get(last);
        int before = comment.getLikeCount();
        Screens.row(list, last).findViewById(R.id.ll_like).performClick();
        Waits.until(() -> comment.getIsLike() == 1);
        // The like count rises by exactly one on the same entity object.
        assertEquals(before + 1, comment.getLikeCount());
    }
}
