/*
 * Static helpers shared by the exam tests: hosting a fragment in a blank activity, starting an
 * activity from its class with extras or from an intent, advancing the main looper, tapping the
 * confirm button of the latest dialog, taking the next started intent and sending a request
 * through the app's client to get its data payload. They keep no state of their own; each call
 * reads Robolectric's shadows at the moment it runs, so confirm and next must follow the action
 * that shows the dialog or starts the screen.
 */
package com.live.live.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.live.live.R;
import com.live.live.commom.http.imp.BaseRequest;
import com.live.live.commom.http.imp.OkHttpClientImp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Helpers for the exam part's tests: hosting, rows, dialogs, swipes and the stand-in's answers. */
final class Exam {

    /**
     * commitNow adds the fragment at once, so its views exist when this returns.
     */
    static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /**
     * extras are key and value pairs, as in open(X, "classifyId", 1); an odd count throws
     * ArrayIndexOutOfBoundsException, and each key must be a String.
     */
    static <A extends Activity> A open(Class<A> type, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            Object value = extras[i + 1];
            // An Integer is unboxed so it is stored as an int extra that getIntExtra can read;
            // values that are neither Integer nor String must be Serializable or the cast fails.
            if (value instanceof Integer) intent.putExtra((String) extras[i], (int) (Integer) value);
            else if (value instanceof String) intent.putExtra((String) extras[i], (String) value);
            else intent.putExtra((String) extras[i], (java.io.Serializable) value);
        }
        return open(type, intent);
    }

    static <A extends Activity> A open(Class<A> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Swipes a pager to position and lets the scroll settle. */
    static void swipe(RecyclerView pager, int position) {
        pager.smoothScrollToPosition(position);
        // Two seconds of main-looper time lets the smooth scroll run its frames to the end.
        idle(Duration.ofSeconds(2));
    }

    static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Taps btn_confirm of the dialog shown last, which must say message. */
    static void confirm(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        dialog.findViewById(R.id.btn_confirm).performClick();
    }

    static Intent next(Activity activity) {
        // Robolectric removes the intent it returns, so the next call gives the following one, or
        // null if none was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** What the stand-in answers to request, as the app reads it. */
    static String ask(BaseRequest request, boolean post) {
        // blockingFirst waits for the first response and rethrows a failed request as an exception
        // instead of returning.
        return (post ? OkHttpClientImp.post(request) : OkHttpClientImp.get(request)).blockingFirst().getData().getObj();
    }
}
