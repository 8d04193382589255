/*
 * Checks the live search screen. Submitting a word starts the result list with the word under the
 * "world" extra, and submitted words are kept in a history that a fresh activity shows. Rows of
 * that history can be deleted one at a time, clicked to search again, or cleared together. The
 * result list opened from the first search must show two lessons.
 */
package com.live.live.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.live.live.R;
import com.live.live.Waits;
import com.live.live.live.view.LiveSearchActivity;
import com.live.live.live.view.LiveSearchListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveSearchTest {

    @Before
    public void setUp() {
        Waits.server();
    }

    /**
     * Submits through the editor action, as the keyboard's search key would, rather than through a
     * button.
     */
    private static void search(LiveSearchActivity activity, String word) {
        EditText input = activity.findViewById(R.id.search_et);
        input.setText(word);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void aSearchListsMatchingLessonsAndIsRemembered() {
        LiveSearchActivity activity = Robolectric.setupActivity(LiveSearchActivity.class);
        // The history block stays hidden until a word has been searched.
        assertEquals(View.GONE, activity.findViewById(R.id.search_data_ll).getVisibility());
        search(activity, "会计");
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals("会计", list.getStringExtra("world"));
        // Repeating a word must not add a second entry: three searches of two distinct words leave
        // two rows.
        search(activity, "会计");
        search(activity, "英语");

        LiveSearchActivity again = Robolectric.setupActivity(LiveSearchActivity.class);
        ListView history = again.findViewById(R.id.listview_searchs);
        assertEquals(2, history.getAdapter().getCount());
        // After row 1 is deleted, the remaining row 0 opens 会计. So 英语 was at position 1.
        history.getAdapter().getView(1, null, history).findViewById(R.id.delete_iv).performClick();
        assertEquals(1, history.getAdapter().getCount());
        history.getAdapter().getView(0, null, history).performClick();
        assertEquals("会计", shadowOf(again).getNextStartedActivity().getStringExtra("world"));
        again.findViewById(R.id.clear_tv).performClick();
        // A third fresh activity shows an empty list, so clearing persists beyond the adapter of
        // the activity that cleared it.
        assertEquals(0, Robolectric.setupActivity(LiveSearchActivity.class).<ListView>findViewById(R.id.listview_searchs).getAdapter().getCount());

        // Reuses the intent from the first search to open the result list.
        RecyclerView found = Robolectric.buildActivity(LiveSearchListActivity.class, list).setup().get().findViewById(R.id.content_rv);
        Waits.until(() -> found.getAdapter().getItemCount() == 2);
    }
}
