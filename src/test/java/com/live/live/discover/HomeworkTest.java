/*
 * Follows homework through its screens. A lecturer on course 21 publishes work with pictures and a
 * file, a video, or a time limit. Members then open a detail by workId, submit, like and comment.
 * Publishing is checked by reopening course 21's detail, waiting for the new title at index 0, and
 * reading it back through the detail screen, a download, or a direct homework-detail request.
 * Pictures and clips are staged with Screens.picture or Ui.clip before the picker is answered.
 * Different logins reach homework 31 and 32 as the server holds them.
 */
package com.live.live.discover;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.jzxiang.pickerview.TimePickerDialog;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.BASE_REQ;
import com.live.live.R;
import com.live.live.Waits;
import com.live.live.commom.entity.CircleCourseEntity;
import com.live.live.commom.entity.SubmitHomeworkEntity;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.DownloadUtil;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.discover.circle.CircleCourseDetailActivity;
import com.live.live.discover.circle.HomeworkDetailActivity;
import com.live.live.discover.circle.HomeworkPublishActivity;
import com.live.live.discover.circle.HomeworkSubmitActivity;
import com.live.live.discover.circle.MyHomeworkActivity;
import com.live.live.discover.common.CourseHomeworkAdapter;
import com.live.live.discover.common.HomeworkDetailTwoAdapter;
import com.live.live.home.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** Homework: a lecturer publishes it with an attachment, members read, download, submit and like. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {

    @Before
    public void setUp() {
        Waits.server();
    }

    /**
     * Opens the homework detail for this id; its content loads after the activity is up, so
     * callers wait on views.
     */
    static HomeworkDetailActivity detail(int workId) {
        return CourseTest.start(HomeworkDetailActivity.class, new Intent().putExtra("homeworkId", workId));
    }

    /**
     * The detail's submission list and the my-homework list both use this adapter.
     */
    static List<SubmitHomeworkEntity> submissions(RecyclerView list) {
        return ((HomeworkDetailTwoAdapter) list.getAdapter()).getData();
    }

    /**
     * Every publish test starts from the lecturer login on course 21, with a title and a fixed
     * demand text filled in.
     */
    private HomeworkPublishActivity publishScreen(String title) {
        CourseTest.lecturer();
        HomeworkPublishActivity publish = CourseTest.start(HomeworkPublishActivity.class, new Intent().putExtra("id", 21));
        ((EditText) publish.findViewById(R.id.et_title)).setText(title);
        ((EditText) publish.findViewById(R.id.et_demand)).setText("按要求完成");
        return publish;
    }

    /**
     * Opens the picker for one time field and confirms January 1 of the given year. The looper is
     * idled after the click so the picker fragment can be found by tag, and after confirm so its
     * callback has run before the next step.
     */
    private void pickTime(HomeworkPublishActivity publish, int field, String tag, int year) {
        publish.findViewById(field).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog picker = (TimePickerDialog) publish.getSupportFragmentManager().findFragmentByTag(tag);
        picker.datePicker.updateDate(year, 0, 1);
        ((AlertDialog) picker.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPublishedAttachmentDownloadsFromTheHomeworkDetail() throws Exception {
        HomeworkPublishActivity publish = publishScreen("税表练习");
        // Two pictures are staged, matching the two picked at once below.
        Screens.picture("homework-a.png");
        Screens.picture("homework-b.png");
        RecyclerView pictures = publish.findViewById(R.id.rv_file);
        // Tapping the empty first slot opens a popup choosing between picture and video.
        Screens.row(pictures, 0).performClick();
        Screens.find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "图片").performClick();
        Screens.pick(publish, 2);
        // Waits until the latest dialog, shown while the picked pictures are handled, has been
        // dismissed.
        Waits.until(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        // Two pictures picked and one removed: the count of 2 is the remaining picture plus the
        // add slot.
        Screens.row(pictures, 0).findViewById(R.id.close_iv).performClick();
        assertEquals(2, pictures.getAdapter().getItemCount());
        RecyclerView files = publish.findViewById(R.id.rv_two);
        // The file list's first row asks for a document through ACTION_GET_CONTENT.
        Screens.row(files, 0).performClick();
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File sheet = new File(publish.getCacheDir(), "税表.xlsx");
        // Four known bytes, so the download can be compared byte for byte.
        Files.write(sheet.toPath(), new byte[]{1, 2, 3, 4});
        // -1 is Activity.RESULT_OK.
        shadowOf(publish).receiveResult(pick, -1, new Intent().setData(Uri.fromFile(sheet)));
        Waits.until(() -> files.getAdapter().getItemCount() == 2);
        // The picked file takes row 0, ahead of the add row.
        assertEquals("税表.xlsx", Screens.text(Screens.row(files, 0), R.id.tv_name));
        publish.findViewById(R.id.tv_publish).performClick();
        Waits.until(publish::isFinishing);

        CircleCourseEntity course = new CircleCourseEntity();
        course.setCourseId(21);
        RecyclerView works = CourseTest.start(CircleCourseDetailActivity.class, new Intent().putExtra("entity", course)).findViewById(R.id.recyclerView);
        // New homework is listed first, so polling row 0 for the title also waits out the reload.
        Waits.until(() -> works.getAdapter().getItemCount() > 0 && "税表练习".equals(((CourseHomeworkAdapter) works.getAdapter()).getItem(0).getWorkName()));
        HomeworkDetailActivity detail = detail(((CourseHomeworkAdapter) works.getAdapter()).getItem(0).getWorkId());
        RecyclerView attachments = detail.findViewById(R.id.rv_file);
        // Tapping the attachment asks for confirmation in a dialog before downloading.
        Screens.row(attachments, 0).performClick();
        // Only the one kept picture reached the published homework.
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.rv_img)).getAdapter().getItemCount());
        Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        File saved = new File(DownloadUtil.HOMEWORK_PATH, "税表.xlsx");
        // Polled on the file's length because the download finishes in the background.
        Waits.until(() -> saved.length() == 4);
        assertArrayEquals(new byte[]{1, 2, 3, 4}, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void aPublishedVideoIsUploadedWithTheHomework() throws Exception {
        // These bytes are compared later with what the stored video address serves.
        byte[] clip = "a homework clip".getBytes(StandardCharsets.UTF_8);
        Ui.clip("homework.mp4", clip);
        HomeworkPublishActivity publish = publishScreen("视频作业");
        Screens.row(publish.findViewById(R.id.rv_file), 0).performClick();
        Screens.find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "视频").performClick();
        Ui.pick(publish);
        Waits.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        publish.findViewById(R.id.tv_publish).performClick();
        Waits.until(publish::isFinishing);

        CircleCourseEntity course = new CircleCourseEntity();
        course.setCourseId(21);
        RecyclerView works = CourseTest.start(CircleCourseDetailActivity.class, new Intent().putExtra("entity", course)).findViewById(R.id.recyclerView);
        Waits.until(() -> works.getAdapter().getItemCount() > 0 && "视频作业".equals(((CourseHomeworkAdapter) works.getAdapter()).getItem(0).getWorkName()));
        BASE_REQ req = new BASE_REQ(NET_URL.GET_HOMEWORK_DETAIL);
        req.getReqBody().put("workId", ((CourseHomeworkAdapter) works.getAdapter()).getItem(0).getWorkId());
        // The homework detail is fetched directly to read the stored video address, which must
        // return the same bytes as the staged clip.
        String video = JSON.parseObject(OkHttpClientImp.get(req).blockingFirst().getData().getObj()).getString("video");
        try (InputStream in = new URL(video).openStream()) {
            assertArrayEquals(clip, in.readAllBytes());
        }
    }

    @Test
    public void aTimeLimitMustEndAfterItStarts() {
        HomeworkPublishActivity publish = publishScreen("限时作业");
        // The switch turns on the time limit, which the two time fields belong to.
        publish.findViewById(R.id.iv_switch).performClick();
        pickTime(publish, R.id.ll_start_time, HomeworkPublishActivity.START_TIME, 2031);
        // The end is set a year before the start.
        pickTime(publish, R.id.ll_end_time, HomeworkPublishActivity.END_TIME, 2030);
        // The start year chosen in the picker has reached the field.
        assertTrue(Screens.text(publish.getWindow().getDecorView(), R.id.tv_start_time).startsWith("2031-01-01"));
        publish.findViewById(R.id.tv_publish).performClick();
        Screens.toast("结束时间需晚于开始时间");
        // The screen stays open after the refusal.
        assertTrue(!publish.isFinishing());
    }

    @Test
    public void aMemberSubmitsOnceWithAPictureAndSeesItListed() throws Exception {
        Screens.login("13800000302");
        // The VIP flag lets the detail screen open the submit screen.
        ToolUtils.saveIsVip("1");
        HomeworkDetailActivity detail = detail(31);
        RecyclerView list = detail.findViewById(R.id.rv_two);
        Waits.until(() -> "编制一张资产负债表".equals(Screens.text(detail.getWindow().getDecorView(), R.id.tv_title)));
        detail.findViewById(R.id.tv_submit).performClick();
        // The submit screen is built from the intent the detail screen started.
        HomeworkSubmitActivity submit = CourseTest.start(HomeworkSubmitActivity.class, shadowOf(detail).getNextStartedActivity());
        Screens.picture("homework.png");
        Screens.row(submit.findViewById(R.id.recyclerView), 0).performClick();
        Screens.pick(submit, 1);
        ((EditText) submit.findViewById(R.id.et_content)).setText("我的报表");
        // The click sits inside the poll and repeats until the screen finishes.
        Waits.until(() -> {
            submit.findViewById(R.id.tv_confirm).performClick();
            return submit.isFinishing();
        });
        // The detail list shows the submission without being reopened, as row 0.
        Waits.until(() -> list.getAdapter().getItemCount() > 0 && "我的报表".equals(submissions(list).get(0).getContent()));
        // The submitted picture must point at the upload file route.
        assertTrue(submissions(list).get(0).getImgList().get(0).contains("/live-edu/qiniu/file/"));

        // A second submission of the same work by the same member is refused.
        HomeworkSubmitActivity again = CourseTest.start(HomeworkSubmitActivity.class, new Intent().putExtra("workId", 31));
        ((EditText) again.findViewById(R.id.et_content)).setText("再交一次");
        again.findViewById(R.id.tv_confirm).performClick();
        Screens.toast("您已提交过该作业");
    }

    @Test
    public void aClosedHomeworkTakesNoSubmission() {
        Screens.login("13800000301");
        // Homework 32 is outside its submission window.
        HomeworkSubmitActivity late = CourseTest.start(HomeworkSubmitActivity.class, new Intent().putExtra("workId", 32));
        ((EditText) late.findViewById(R.id.et_content)).setText("迟交");
        late.findViewById(R.id.tv_confirm).performClick();
        Screens.toast("不在作业提交时间内");
        assertTrue(!late.isFinishing());
    }

    @Test
    public void withoutMembershipTheSubmitScreenStaysClosed() {
        Screens.login("13800000000");
        // With the VIP flag at 0 the detail shows a toast and starts no submit screen.
        ToolUtils.saveIsVip("0");
        HomeworkDetailActivity detail = detail(31);
        // Waits for the demand text so the click lands on a loaded screen.
        Waits.until(() -> !Screens.text(detail.getWindow().getDecorView(), R.id.tv_demand).isEmpty());
        detail.findViewById(R.id.tv_submit).performClick();
        Screens.toast("开通会员后才能提交作业");
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void likingASubmissionCountsIt() {
        Screens.login("13800000000");
        RecyclerView list = detail(32).findViewById(R.id.rv_two);
        Waits.until(() -> list.getAdapter().getItemCount() > 0);
        // The last submission is used, and its like count must rise by exactly one on the same
        // entity.
        int last = submissions(list).size() - 1;
        SubmitHomeworkEntity submission = submissions(list).get(last);
        int before = submission.getLikeCount();
        Screens.row(list, last).findViewById(R.id.ll_like).performClick();
        Waits.until(() -> submission.getIsLike() == 1);
        assertEquals(before + 1, submission.getLikeCount());
    }

    @Test
    public void myHomeworkListsMySubmissions() {
        Screens.login("13800000302");
        MyHomeworkActivity mine = CourseTest.start(MyHomeworkActivity.class, new Intent());
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        Waits.until(() -> list.getAdapter().getItemCount() > 0);
        // The last entry is an older submission of this member with known content.
        int last = submissions(list).size() - 1;
        SubmitHomeworkEntity submission = submissions(list).get(last);
        assertEquals("我的资产负债表", submission.getContent());
        int before = submission.getCommentCount();
        Screens.row(list, last).findViewById(R.id.ll_comment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) mine.getSupportFragmentManager().findFragmentByTag("CommentBottomSheetDialogFragment")).getDialog().findViewById(R.id.et_comment).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input)).setText("做得好");
        input.findViewById(R.id.tv_send).performClick();
        // The entity held by the list gains one comment once the send completes.
        Waits.until(() -> submission.getCommentCount() == before + 1);
    }
}
