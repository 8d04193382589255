/*
 * Follows a buyer's courses from the user centre. Small helpers read a TextView by id and join an
 * order row's fields into one string. next() waits for the next started activity, and confirm()
 * checks a dialog's message before pressing its confirm button. The tests check the empty list of
 * a new user, then use the seeded buyer to check the order row and where it leads. They also walk
 * from MyDataActivity to CourseDataActivity to preview a PDF and download it.
 */
package com.live.live.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.live.live.R;
import com.live.live.Waits;
import com.live.live.commom.pdf.PdfPreviewActivity;
import com.live.live.commom.utils.DownloadUtil;
import com.live.live.home.course.course_detail.CourseDataActivity;
import com.live.live.home.course.course_detail.CourseDetailAct;
import com.live.live.home.view.MyDataActivity;
import com.live.live.user.order.OrderAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** The buyer's courses and their materials, seen from the user centre (seed buyer of courses.json). */
@RunWith(RobolectricTestRunner.class)
public class MyCoursesTest {

    @Before
    public void setUp() {
        Waits.server();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Order number, course name and address are joined with spaces so a whole row is compared in
     * one assert.
     */
    private static String row(View row) {
        return text(row, R.id.tv_order_number) + " " + text(row, R.id.tv_course_name) + " " + text(row, R.id.tv_address);
    }

    private static Intent next(Activity activity) {
        // A one-element array is used because the lambda can only capture effectively final
        // locals, yet it has to hand the intent out.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the intent found when the
        // condition first holds must be kept, not fetched again.
        Waits.until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void confirm(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message is checked before confirming, so pressing the wrong dialog fails the test.
        assertEquals(message, text(dialog.findViewById(android.R.id.content), R.id.content));
        dialog.findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void myCoursesListsTheBoughtCourseAndOpensIt() {
        Waits.newUser();
        OrderAct none = Robolectric.setupActivity(OrderAct.class);
        // A newly created user has no orders, so the empty view must become visible.
        Waits.until(() -> none.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);

        Waits.login("13800000101");
        OrderAct activity = Robolectric.setupActivity(OrderAct.class);
        View row = Waits.row(activity.findViewById(R.id.course_rv), 0);
        assertEquals("订单号：C2024010100001 课程：一级建造师实务（赠教材） 地址：北京市朝阳区望京街1号", row(row));
        assertEquals("订单时间：2024-01-01 10:00:00 实付款¥300", text(row, R.id.tv_order_time) + " " + text(row, R.id.tv_price));
        row.performClick();
        Intent detail = next(activity);
        assertEquals(CourseDetailAct.class.getName(), detail.getComponent().getClassName());
        // The row opens the course detail page with the seeded course id "103" passed as a string
        // extra.
        assertEquals("103", detail.getStringExtra("id"));
    }

    @Test
    public void courseMaterialsOfABoughtCourseArePreviewedAndDownloaded() throws Exception {
        Waits.login("13800000101");
        MyDataActivity mine = Robolectric.setupActivity(MyDataActivity.class);
        Waits.until(() -> mine.findViewById(R.id.course_rv) != null);
        View course = Waits.row(mine.findViewById(R.id.course_rv), 0);
        assertEquals("订单号：C2024010100001 课程：一级建造师实务（赠教材） 地址：北京市朝阳区望京街1号", row(course));
        course.findViewById(R.id.tv_query).performClick();
        Intent data = next(mine);
        // The materials button passes the same course id, here under the "courseId" key.
        assertEquals("103", data.getStringExtra("courseId"));

        CourseDataActivity activity = Robolectric.buildActivity(CourseDataActivity.class, data).setup().get();
        View file = Waits.row(activity.findViewById(R.id.recyclerView), 0);
        assertEquals("实务教材勘误 教材勘误表", text(file, R.id.tv_title) + " " + text(file, R.id.tv_content));
        file.findViewById(R.id.tv_preview).performClick();
        confirm("是否确定预览");
        Intent preview = next(activity);
        // The expected file path is DownloadUtil.TEST_PATH plus the material's title and ".pdf",
        // and the preview intent must carry that path.
        File pdf = new File(DownloadUtil.TEST_PATH + "实务教材勘误.pdf");
        assertEquals(PdfPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(pdf.getPath(), preview.getStringExtra("path"));
        String body = new String(Files.readAllBytes(pdf.toPath()));
        // a PDF with one page that PdfRenderer can open (Robolectric has no PDF renderer to show it)
        assertTrue(body.contains("103-errata.pdf") && body.contains("/Type /Pages /Kids [3 0 R] /Count 1") && body.endsWith("%%EOF\n"));

        // Deleting the file the preview produced makes the size check after the download measure a
        // newly written file; assertTrue fails if the delete does not happen.
        assertTrue(pdf.delete());
        file.findViewById(R.id.tv_state).performClick();
        confirm("是否确定下载");
        // The download counts as done when the latest dialog shows the finish view.
        Waits.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish) != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(pdf.length() > 0);
    }
}
