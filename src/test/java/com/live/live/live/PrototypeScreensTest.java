/*
 * Drives three screens directly under Robolectric, since no other screen starts them yet: the
 * push-stream activity, the red-packet form and the full-screen image pager. Each test builds its
 * activity, acts on views by id and checks what the user would see: a toast, a view's visibility
 * or text, or the pager's position. The push test also reads the capture object the activity
 * created through lsMediaCapture.last.
 */
package com.live.live.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.live.live.R;
import com.live.live.Waits;
import com.live.live.live.view.LivePushStreamActivity;
import com.live.live.live.view.RedEnvelopeActivity;
import com.live.live.live.view_watcher.ImagePager;
import com.netease.LSMediaCapture.lsMediaCapture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** The screens nothing opens yet: fixed-address push, red-packet type switch, full-screen images. */
@RunWith(RobolectricTestRunner.class)
public class PrototypeScreensTest {

    @Test
    public void pushStreamStartsPushingOnceThePreviewIsUp() {
        ActivityController<LivePushStreamActivity> c = Robolectric.buildActivity(LivePushStreamActivity.class).setup();
        // The capture is only read after the start toast has appeared, so the streaming flag is
        // checked once the activity has reported that pushing began.
        Waits.until(() -> "直播已经开始".equals(ShadowToast.getTextOfLatestToast()));
        // The reference is taken before destroy, so the same object can still be checked for
        // release after the activity is gone.
        lsMediaCapture capture = lsMediaCapture.last;
        assertTrue(capture.url.startsWith("rtmp://"));
        assertTrue(capture.streaming);
        // Destroying the activity runs its teardown, which must release the capture.
        c.destroy();
        assertTrue(capture.released);
    }

    @Test
    public void redEnvelopeTypeToggles() {
        RedEnvelopeActivity activity = Robolectric.setupActivity(RedEnvelopeActivity.class);
        TextView trans = activity.findViewById(R.id.tv_trans);
        // The first tap switches to the random-amount packet, which hides view_p and changes the
        // tv_1 line.
        trans.performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.view_p).getVisibility());
        assertEquals("当前为拼手气红包，", ((TextView) activity.findViewById(R.id.tv_1)).getText().toString());
        // The second tap switches back, so the type toggles on each tap rather than staying set.
        trans.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_p).getVisibility());
        assertEquals("改为拼手气红包", trans.getText().toString());
    }

    @Test
    public void imagePagerOpensOnTheChosenImage() {
        Activity host = Robolectric.setupActivity(Activity.class);
        // Index 1 is chosen out of three entries, so a pager that ignored the index would sit at 0
        // and fail the second check.
        ImagePager.StartByImages(new ArrayList<>(Arrays.asList("", "http://127.0.0.1:18083/files/2.png", "")), 1, host);
        // The pager is built from the intent StartByImages actually started, so its extras arrive
        // exactly as the helper writes them.
        Intent intent = shadowOf(host).getNextStartedActivity();
        ViewPager pager = Robolectric.buildActivity(ImagePager.class, intent).setup().get().findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }
}
