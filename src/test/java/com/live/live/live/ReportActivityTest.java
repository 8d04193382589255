/*
 * Exercises the report screen for a live room after a login. open builds the screen for a live id,
 * waits until all five report types have loaded, then lays the list out so its rows get view
 * holders that the tests can click. One test reports a chosen type with a reason and expects the
 * screen to close with a success toast. The other walks the checks in their order: type first,
 * then reason, then the server's refusal for an unknown room.
 */
package com.live.live.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.live.live.R;
import com.live.live.Waits;
import com.live.live.live.report.ReportActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    @Before
    public void setUp() {
        Waits.server();
        Waits.login("13800000000");
    }

    /**
     * Every test goes through this helper, so the rows are loaded and laid out before any
     * findViewHolderForAdapterPosition call.
     */
    private ReportActivity open(String liveId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class).putExtra("id", liveId);
        final ReportActivity activity = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        final RecyclerView types = activity.findViewById(R.id.type_rv);
        // The types arrive from the server after the screen is set up, so rows are only touched
        // once all five are in the adapter.
        Waits.until(() -> types.getAdapter().getItemCount() == 5);
        // Without a measure and layout pass the RecyclerView binds no rows and
        // findViewHolderForAdapterPosition returns null; a 1080 by 1920 area leaves room for all
        // five.
        types.measure(0, 0);
        types.layout(0, 0, 1080, 1920);
        return activity;
    }

    @Test
    public void aChosenTypeAndReasonAreReported() {
        ReportActivity activity = open("401");
        RecyclerView types = activity.findViewById(R.id.type_rv);
        // Row 3 must carry this label, so the test reports a known type and not whatever happens
        // to sit at that position.
        assertEquals("垃圾广告", ((TextView) types.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.content_tv)).getText().toString());
        types.findViewHolderForAdapterPosition(3).itemView.performClick();
        ((EditText) activity.findViewById(R.id.report_tv)).setText("反复发广告");
        // The reason typed above is five characters long, so the counter shows 5 out of a limit of
        // 50.
        assertEquals("5/50", ((TextView) activity.findViewById(R.id.length_tv)).getText().toString());
        activity.findViewById(R.id.save_tv).performClick();
        // Success closes the screen once the server has answered, so the toast is read only after
        // the activity is finishing.
        Waits.until(activity::isFinishing);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void typeAndReasonAreRequiredAndTheRoomMustExist() {
        // The id passes the screen's own checks and is refused only by the server.
        ReportActivity activity = open("no-such-live");
        // Nothing is chosen yet, so the first check to fail is the missing type.
        activity.findViewById(R.id.save_tv).performClick();
        assertEquals("请选择举报类型", ShadowToast.getTextOfLatestToast());
        RecyclerView types = activity.findViewById(R.id.type_rv);
        types.findViewHolderForAdapterPosition(0).itemView.performClick();
        activity.findViewById(R.id.save_tv).performClick();
        // With a type chosen but no reason typed, the reason check fails next.
        assertEquals("请输入举报原因", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.report_tv)).setText("x");
        activity.findViewById(R.id.save_tv).performClick();
        Waits.until(() -> "直播不存在".equals(ShadowToast.getTextOfLatestToast()));
        // A refused report leaves the screen open for another try.
        assertFalse(activity.isFinishing());
    }
}
