/*
 * Tests buying, previewing and downloading exam papers as one fixed member. buy checks that a row
 * is still unbought with its preview hidden, taps its state, confirms the dialog, waits for the
 * given toast and returns the row looked up again. balance reads the wallet through the app's
 * request, so the first test can show that a refused purchase costs nothing and a successful one
 * costs the price. The second test follows a bought paper into the PDF preview, deletes the saved
 * file to force a real download, then checks that the paper appears in the member's own papers
 * fragment.
 */
package com.live.live.test;

import static com.live.live.test.Exam.ask;
import static com.live.live.test.Exam.next;
import static com.live.live.test.Exam.open;
import static com.live.live.Waits.row;
import static com.live.live.Waits.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.BASE_REQ;
import com.live.live.R;
import com.live.live.Waits;
import com.live.live.commom.pdf.PdfPreviewActivity;
import com.live.live.commom.utils.DownloadUtil;
import com.live.live.home.view.MyTestDataFragment;
import com.live.live.test.common.TestDownloadAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    @Before
    public void setUp() {
        Waits.server();
        Waits.login("13800000201");
    }

    /**
     * accountOver is read as a BigDecimal, so the amounts compare exactly with the subtraction
     * below.
     */
    private static BigDecimal balance() {
        return JSON.parseObject(ask(new BASE_REQ(NET_URL.GET_WALLET_INFO), false)).getBigDecimal("accountOver");
    }

    /** Buys the paper in row position of the list and returns the row. */
    private static View buy(RecyclerView list, int rows, int position, String toast) {
        View row = row(list, rows, position);
        assertEquals("购买", text(row, R.id.tv_state));
        assertEquals(View.GONE, row.findViewById(R.id.tv_preview).getVisibility());
        row.findViewById(R.id.tv_state).performClick();
        Exam.confirm("是否确定购买试卷");
        Waits.until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        // The row is fetched again after the toast, so the caller sees the row as bound after the
        // purchase and not the view found before the click.
        return row(list, rows, position);
    }

    @Test
    public void buysAPaperFromTheWalletUnlessTheBalanceIsShort() {
        BigDecimal before = balance();
        RecyclerView list = open(TestDownloadActivity.class, "classifyId", 1).findViewById(R.id.recyclerView);
        // Row 0's title, description and price are joined with spaces and checked in one
        // assertion.
        assertEquals("2023年会计基础真题 含答案解析 9.90", text(row(list, 2, 0), R.id.tv_title) + " " + text(row(list, 2, 0), R.id.tv_content) + " " + text(row(list, 2, 0), R.id.tv_price));
        // An unbought paper has no file yet.
        assertNull(((TestDownloadAdapter) list.getAdapter()).getItem(0).getFile());
        // Row 1 costs more than the balance, so the state label stays unchanged.
        assertEquals("购买", text(buy(list, 2, 1, "余额不足，请先充值"), R.id.tv_state));
        // A refused purchase leaves the balance untouched.
        assertEquals(before, balance());
        View bought = buy(list, 2, 0, "购买成功");
        assertEquals("下载", text(bought, R.id.tv_state));
        assertEquals(View.VISIBLE, bought.findViewById(R.id.tv_preview).getVisibility());
        // Only row 0's price of 9.90 has been taken.
        assertEquals(before.subtract(new BigDecimal("9.90")), balance());
    }

    @Test
    public void previewsAndDownloadsABoughtPaperThenListsItAmongMyPapers() throws Exception {
        TestDownloadActivity activity = open(TestDownloadActivity.class, "classifyId", 2);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        View row = buy(list, 1, 0, "购买成功");
        row.findViewById(R.id.tv_preview).performClick();
        Exam.confirm("是否确定预览");
        // A one-element array lets the lambda below store the intent it finds, since a lambda can
        // only capture effectively final locals.
        Intent[] preview = new Intent[1];
        // next removes the intent it returns, so the value is kept the moment it appears instead
        // of being asked for again.
        Waits.until(() -> (preview[0] = next(activity)) != null);
        File file = new File(DownloadUtil.TEST_PATH + "高等数学历年真题.pdf");
        assertEquals(file.getPath(), preview[0].getStringExtra("path"));
        // A PDF begins with the marker %PDF-, so this shows that a real document was saved to the
        // expected path.
        assertTrue(new String(Files.readAllBytes(file.toPath())).startsWith("%PDF-"));
        PdfPreviewActivity pdf = open(PdfPreviewActivity.class, preview[0]);
        assertEquals(file.getName(), text(pdf.findViewById(android.R.id.content), R.id.tv_title));

        // Deleting the file makes the following download write it again, so the length check
        // afterwards proves the download itself.
        assertTrue(file.delete());
        row(list, 1, 0).findViewById(R.id.tv_state).performClick();
        Exam.confirm("是否确定下载");
        // The download is done once the latest dialog is showing and contains tv_finish.
        Waits.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish) != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(file.length() > 0);
        // Unlike preview, a download starts no other screen.
        assertEquals(null, next(activity));

        // The member's papers fragment now lists the bought paper, with its state shown as
        // downloadable.
        RecyclerView mine = Exam.host(new MyTestDataFragment()).findViewById(R.id.recyclerView);
        assertEquals("高等数学历年真题下载", text(row(mine, 1, 0), R.id.tv_title) + text(row(mine, 1, 0), R.id.tv_state));
    }
}
