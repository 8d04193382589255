/*
 * Covers two player screens. The first test seeds the watch history, checks that the full-screen
 * player resumes at the stored position, then moves it and leaves through back. It ends by reading
 * the stored position from the server. The second checks that the simple player takes its path and
 * title from the intent. setUp starts the server and creates a new user, so the history starts
 * from this test's own writes.
 */
package com.live.live.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dueeeke.videoplayer.player.VideoView;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.POST_WATCH_VIDEO_END_REQ;
import com.live.live.R;
import com.live.live.Waits;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.discover.post_news.VideoCompletePlayActivity;
import com.live.live.discover.video_play.VideoPlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 30 and 31: the full-screen player resuming where the user stopped, and the simple player. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayersTest {

    @Before
    public void setUp() {
        Waits.server();
        Waits.newUser();
    }

    /**
     * Asks the watch-begin endpoint for a video's stored position and returns the string the
     * server replies with.
     */
    private static String watched(int videoId) {
        POST_WATCH_VIDEO_END_REQ begin = new POST_WATCH_VIDEO_END_REQ(NET_URL.WATCH_VIDEO_BEGIN);
        begin.videoId = videoId;
        return OkHttpClientImp.get(begin).blockingFirst().getData().getObj();
    }

    @Test
    public void theFullScreenPlayerResumesAndRecordsWhereItStopped() {
        POST_WATCH_VIDEO_END_REQ end = new POST_WATCH_VIDEO_END_REQ(NET_URL.WATCH_VIDEO_END);
        end.videoId = 7;
        end.duration = "42000";
        // Stores 42000 ms for video 7 synchronously before the player opens, so there is a
        // position to resume from.
        OkHttpClientImp.post(end).blockingFirst();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCompletePlayActivity.class)
                .putExtra("videoUrl", "http://127.0.0.1/v7.mp4").putExtra("videoId", "7");
        VideoCompletePlayActivity player = Robolectric.buildActivity(VideoCompletePlayActivity.class, intent).setup().get();
        VideoView video = player.findViewById(R.id.player);
        Waits.until(() -> video.position == 42000);
        assertEquals("http://127.0.0.1/v7.mp4", video.url);
        // The full-screen player starts in full screen and loops.
        assertTrue(video.fullScreen && video.looping);

        video.seekTo(90000);
        video.controller.findViewById(R.id.back).performClick();
        Waits.until(player::isFinishing);
        // Leaving through the back control stores the new 90000 ms position in place of the seeded
        // 42000.
        assertEquals("90000", watched(7));
    }

    @Test
    public void theSimplePlayerPlaysThePathUnderItsTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerView.class)
                .putExtra("path", "http://127.0.0.1/v8.mp4").putExtra("title", "第一讲");
        VideoPlayerView player = Robolectric.buildActivity(VideoPlayerView.class, intent).setup().get();
        VideoView video = player.findViewById(R.id.video_view);
        assertEquals("http://127.0.0.1/v8.mp4", video.url);
        // The title ends up on the player's controller.
        assertEquals("第一讲", video.controller.title);
    }
}
