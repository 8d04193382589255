/*
 * Opens LivePlayActivity with only the test server running, with no login. It calls surfaceCreated
 * directly with the SurfaceView's holder, then waits until the most recently created NELivePlayer
 * reports playing. Finally it checks the player's data source and that the room's pager holds two
 * pages.
 */
package com.live.live.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.SurfaceView;

import com.live.live.R;
import com.live.live.Waits;
import com.live.live.live.view.LivePlayActivity;
import com.netease.neliveplayer.sdk.NELivePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The early room nothing opens: a fixed demo stream over chat and introduction pages. */
@RunWith(RobolectricTestRunner.class)
public class LivePlayPrototypeTest {

    @Test
    public void theDemoStreamPlaysOnceTheSurfaceIsUp() {
        Waits.server();
        LivePlayActivity activity = Robolectric.setupActivity(LivePlayActivity.class);
        SurfaceView surface = activity.findViewById(R.id.surfaceview);
        // The test makes the surface callback itself, so playback starts without waiting for a
        // real surface.
        activity.surfaceCreated(surface.getHolder());
        Waits.until(() -> NELivePlayer.last.playing);
        assertEquals("rtmp://live.example/live/demo_stream", NELivePlayer.last.dataSource);
        // Advances the main looper by 200 ms so posted work runs before the pager's adapter is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.live_viewpager)).getAdapter().getCount());
        activity.finish();
    }
}
