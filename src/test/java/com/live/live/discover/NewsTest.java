/*
 * Tests the lecturer news feed, the news detail with its comments, posting news with a picture or
 * a video, the my-news list and the standalone list. feed() logs in, fetches the user's info
 * synchronously and hands it to the fragment before hosting it, and the result decides whether the
 * publish button shows. In these tests it stays hidden for 13800000000 and shows for the lecturer
 * account 13800000301. The posting tests then reopen the feed as another user, so each check reads
 * the new post back from the server. Rows are matched by their relContent text.
 */
package com.live.live.discover;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.POST_GET_INFO;
import com.live.live.R;
import com.live.live.Waits;
import com.live.live.commom.entity.MoodEntity;
import com.live.live.commom.entity.UserInfoEntiy;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.discover.circle.MyNewsActivity;
import com.live.live.discover.common.CircleAdapter;
import com.live.live.discover.moving_list.MovingListAct;
import com.live.live.discover.post_news.PostNewsActivity;
import com.live.live.discover.view.CircleNewsFragment;
import com.live.live.home.Ui;
import com.live.live.live.moving_info.MovingInfoActivity;
import com.live.live.live.player.replay.ReplayAdapter;
import com.live.live.live.teacher_info.TeacherInfoAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** Lecturer news: the feed, likes, the detail with its comments, posting, my news, the standalone list. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /** The news page as the discover screen builds it: the user's info handed to it before it shows. */
    static CircleNewsFragment feed(String tel) {
        Screens.login(tel);
        CircleNewsFragment news = new CircleNewsFragment();
        // blockingFirst waits for the user-info reply, so the entity is set before the fragment is
        // attached. That is the point at which the fragment builds its view and decides on the
        // publish button.
        news.setEntity(JSON.parseObject(OkHttpClientImp.get(new POST_GET_INFO(NET_URL.USER_INFO)).blockingFirst().getData().getObj(), UserInfoEntiy.class));
        // An empty Bundle is enough: the fragment gets everything it needs from the entity set
        // above.
        return Screens.host(news, new Bundle());
    }

    static List<MoodEntity> items(RecyclerView list) {
        // Waits for more than one row. The returned list is the adapter's own, so a later read
        // sees any change the adapter makes in place, such as the like count.
        Waits.until(() -> list.getAdapter().getItemCount() > 1);
        return ((CircleAdapter) list.getAdapter()).getData();
    }

    static int indexOf(List<MoodEntity> items, String text) {
        for (int i = 0; i < items.size(); i++) {
            // Calls equals on the search text, so an item with a null relContent is skipped rather
            // than throwing. Returns -1 when nothing matches.
            if (text.equals(items.get(i).getRelContent())) return i;
        }
        return -1;
    }

    @Test
    public void theFeedLikesAndHandsOnToTheLecturerAndTheDetail() {
        CircleNewsFragment news = feed("13800000000");
        // An ordinary account gets no publish button.
        assertEquals(View.GONE, news.getView().findViewById(R.id.iv_publish).getVisibility());
        RecyclerView list = news.getView().findViewById(R.id.recyclerView);
        int index = indexOf(items(list), "今晚八点直播讲解报表");
        MoodEntity item = items(list).get(index);
        View row = Screens.row(list, index);
        // This item carries pictures, so its image grid is shown.
        assertEquals(View.VISIBLE, row.findViewById(R.id.rv_img).getVisibility());
        String likes = item.getLikeNum();
        row.findViewById(R.id.ll_like).performClick();
        Waits.until(() -> "1".equals(item.getStatus()));
        // The like count is a string and is checked as one more than before, e.g. "3" becomes "4",
        // with status turning "1" once the like is accepted.
        assertEquals(String.valueOf(Integer.parseInt(likes) + 1), item.getLikeNum());

        row.findViewById(R.id.iv_avatar).performClick();
        // getNextStartedActivity consumes the intent. The later call after the comment tap
        // therefore returns the detail intent and not this lecturer intent.
        Intent lecturer = shadowOf(news.getActivity()).getNextStartedActivity();
        assertEquals(TeacherInfoAct.class.getName(), lecturer.getComponent().getClassName());
        assertEquals("302", lecturer.getStringExtra("lector_id"));
        // Opening the lecturer page from the captured intent checks that lecturer id 302 resolves
        // to a real profile name.
        TeacherInfoAct page = CourseTest.start(TeacherInfoAct.class, lecturer);
        Waits.until(() -> "李老师".equals(Screens.text(page.getWindow().getDecorView(), R.id.name_tv)));
        // Re-fetches the row and lays the list out again instead of reusing the earlier row view.
        Screens.row(list, index).findViewById(R.id.ll_comment).performClick();
        MoodEntity handed = (MoodEntity) shadowOf(news.getActivity()).getNextStartedActivity().getSerializableExtra("entity");
        // The detail receives the item as a serializable extra, so it carries the liked status "1"
        // set above.
        assertEquals("1", handed.getStatus());
    }

    @Test
    public void theDetailListsAndTakesComments() {
        Screens.login("13800000000");
        // A bare entity with only an id and two counts is enough to open the detail. The id 51
        // selects which comment thread the server returns.
        MoodEntity item = new MoodEntity();
        item.setId("51");
        item.setWatchNum("1");
        item.setLikeNum("0");
        MovingInfoActivity detail = CourseTest.start(MovingInfoActivity.class, new Intent().putExtra("entity", item));
        RecyclerView comments = detail.findViewById(R.id.comment_rv);
        Waits.until(() -> comments.getAdapter().getItemCount() > 0);
        // The existing comment is at the last position, while a newly sent one appears at position
        // 0 (checked below).
        assertEquals("准时到", Screens.text(Screens.row(comments, comments.getAdapter().getItemCount() - 1), R.id.tv_content));
        // Sending with an empty field only shows the toast and adds no comment.
        detail.findViewById(R.id.send_iv).performClick();
        Screens.toast("发送内容不能为空");
        int before = comments.getAdapter().getItemCount();
        ((EditText) detail.findViewById(R.id.talk_et)).setText("收到，谢谢");
        detail.findViewById(R.id.send_iv).performClick();
        // Exactly one new row, so the send was not doubled.
        Waits.until(() -> comments.getAdapter().getItemCount() == before + 1);
        assertEquals("收到，谢谢", Screens.text(Screens.row(comments, 0), R.id.tv_content));
        assertEquals("2", Screens.text(detail.getWindow().getDecorView(), R.id.tv_mark_count));
    }

    @Test
    public void aLecturerPostsNewsWithAPicture() throws Exception {
        CircleNewsFragment news = feed("13800000301");
        View publish = news.getView().findViewById(R.id.iv_publish);
        // The lecturer account sees the publish button.
        assertEquals(View.VISIBLE, publish.getVisibility());
        publish.performClick();
        PostNewsActivity post = CourseTest.start(PostNewsActivity.class, shadowOf(news.getActivity()).getNextStartedActivity());
        post.findViewById(R.id.btn_send).performClick();
        // An empty post with no picture is refused with a toast before anything is sent.
        Screens.toast("请输入内容或添加图片");
        // The picker lists files from the public Pictures folder, so the image has to be there
        // before the picker opens.
        Screens.picture("news.png");
        // Row 0 of img_rv is the cell that opens the media choice. Idling the main looper lets the
        // popup show before the latest popup window is read.
        Screens.row(post.findViewById(R.id.img_rv), 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Screens.find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "图片").performClick();
        // Ticks one item, the picture just written.
        Screens.pick(post, 1);
        RecyclerView pictures = post.findViewById(R.id.img_rv);
        // After one picture is picked the grid has two cells, while after one video (the next
        // test) it has one.
        Waits.until(() -> pictures.getAdapter().getItemCount() == 2);
        ((EditText) post.findViewById(R.id.content_et)).setText("新课上线");
        post.findViewById(R.id.btn_send).performClick();
        // The screen only finishes once the send has gone through.
        Waits.until(post::isFinishing);

        RecyclerView list = feed("13800000000").getView().findViewById(R.id.recyclerView);
        MoodEntity posted = items(list).get(indexOf(items(list), "新课上线"));
        // 302 is the lecturer id behind the 13800000301 account, the same id the feed's avatar tap
        // hands on.
        assertEquals("302", posted.getLectorId());
        // The stored image points at the server's file path, so the picture was uploaded rather
        // than kept as a local path.
        assertTrue(posted.getImgs().get(0).contains("/live-edu/qiniu/file/"));
    }

    @Test
    public void aLecturerPostsNewsWithAVideo() throws Exception {
        byte[] clip = "a news clip".getBytes(StandardCharsets.UTF_8);
        // Registers these bytes under the clip name, so the end of the test can compare them byte
        // for byte with what the posted video URL serves.
        Ui.clip("news.mp4", clip);
        CircleNewsFragment news = feed("13800000301");
        news.getView().findViewById(R.id.iv_publish).performClick();
        PostNewsActivity post = CourseTest.start(PostNewsActivity.class, shadowOf(news.getActivity()).getNextStartedActivity());
        RecyclerView media = post.findViewById(R.id.img_rv);
        Screens.row(media, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Picks the video option of the same popup that offered pictures in the previous test.
        Screens.find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "视频").performClick();
        Ui.pick(post);
        // Waits for both the duration label and the end of the upload, so the send below goes out
        // with the uploaded video.
        Waits.until(() -> "02:05".equals(Screens.text(Screens.row(media, 0), R.id.time_tv)) && !post.isUpDataIng());
        assertEquals(1, media.getAdapter().getItemCount());
        ((EditText) post.findViewById(R.id.content_et)).setText("视频课预告");
        post.findViewById(R.id.btn_send).performClick();
        Waits.until(post::isFinishing);

        RecyclerView list = feed("13800000000").getView().findViewById(R.id.recyclerView);
        MoodEntity posted = items(list).get(indexOf(items(list), "视频课预告"));
        // The post comes back with one image entry next to its video URL.
        assertEquals(1, posted.getImgs().size());
        // Downloading the posted video and comparing it with the original clip shows the upload
        // kept the content intact.
        try (InputStream in = new URL(posted.getVideo()).openStream()) {
            assertArrayEquals(clip, in.readAllBytes());
        }
    }

    @Test
    public void myNewsHoldsWhatILikedOrCommentedOn() {
        // On the server, 13800000302 has liked or commented on both items checked below.
        Screens.login("13800000302");
        RecyclerView list = CourseTest.start(MyNewsActivity.class, new Intent()).findViewById(R.id.recyclerView);
        List<MoodEntity> items = items(list);
        assertTrue(indexOf(items, "今晚八点直播讲解报表") >= 0 && indexOf(items, "周末答疑") >= 0);
    }

    @Test
    public void theStandaloneListOpensTheDetail() {
        Screens.login("13800000302");
        MovingListAct moving = CourseTest.start(MovingListAct.class, new Intent());
        RecyclerView list = moving.findViewById(R.id.replay_rv);
        // More than one row must load before the first one is tapped.
        Waits.until(() -> list.getAdapter().getItemCount() > 1);
        ReplayAdapter adapter = (ReplayAdapter) list.getAdapter();
        Screens.row(list, 0).performClick();
        Intent open = shadowOf(moving).getNextStartedActivity();
        assertEquals(MovingInfoActivity.class.getName(), open.getComponent().getClassName());
        // The detail receives the tapped row's own item, matched here by id.
        assertEquals(adapter.getItem(0).getId(), ((MoodEntity) open.getSerializableExtra("entity")).getId());
    }
}
