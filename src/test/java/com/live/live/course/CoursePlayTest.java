/*
 * Opens the replay player with a title, ids and a video path in its extras, and follows the video
 * view through the activity lifecycle. The path becomes the view's url, and the title appears on
 * the player controller and in the title bar. The state goes from playing to paused and back on
 * pause and resume, and ends idle once the activity finishes.
 */
package com.live.live.course;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.dueeeke.videoplayer.player.VideoView;
import com.live.live.R;
import com.live.live.Waits;
import com.live.live.home.course.play.CoursePlayAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CoursePlayTest {

    @Test
    public void playsTheReplayWhileShownAndReleasesItOnLeaving() {
        Waits.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoursePlayAct.class)
                .putExtra("title", "报表结构回放").putExtra("id", "201").putExtra("lector_id", "301")
                .putExtra("path", "https://media.example.com/replay/2011.mp4");
        ActivityController<CoursePlayAct> controller = Robolectric.buildActivity(CoursePlayAct.class, intent).setup();
        CoursePlayAct activity = controller.get();
        VideoView video = activity.findViewById(R.id.video_view);
        assertEquals("https://media.example.com/replay/2011.mp4", video.url);
        assertEquals("报表结构回放", video.controller.title);
        assertEquals("报表结构回放", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(VideoView.STATE_PLAYING, video.state);
        controller.pause();
        assertEquals(VideoView.STATE_PAUSED, video.state);
        controller.resume();
        assertEquals(VideoView.STATE_PLAYING, video.state);
        // finish() alone, with no destroy step from the controller, is expected to release the
        // player to STATE_IDLE.
        activity.finish();
        assertEquals(VideoView.STATE_IDLE, video.state);
    }
}
