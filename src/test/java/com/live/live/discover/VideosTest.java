/*
 * Checks that the video grid screen fills itself with ten cells and has its title set. It runs
 * without starting the server or logging in.
 */
package com.live.live.discover;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;

import com.live.live.R;
import com.live.live.discover.cours.CoursesAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The video grid screen, which fills itself with placeholder cells. */
@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    @Test
    public void theGridShowsTenPlaceholderCells() {
        CoursesAct videos = Robolectric.setupActivity(CoursesAct.class);
        GridView grid = videos.findViewById(R.id.discover_gridview_hot);
        assertEquals(10, grid.getAdapter().getCount());
        assertEquals("视频", Screens.text(videos.getWindow().getDecorView(), R.id.tv_title));
    }
}
