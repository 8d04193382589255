/*
 * Walks the app's screens one after another. It builds the manifest's launch activity through its
 * full lifecycle and lets the main looper run, then prints the visible text of the window and of
 * any dialog still showing. It then follows the activity that screen started, and stops when none
 * was started or after five screens.
 */
package com.live.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Starts the app as its host does: the stand-in server on loopback, the manifest's launcher
 * activity, then each screen it opens, printing what each shows. Run by the README's start
 * command; not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Waits.server();
        // Null when the package has no launcher activity, which skips the loop entirely.
        Intent next = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (int screens = 0; next != null && screens < 5; screens++) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            // Thirty rounds of 100 ms of looper time plus a 20 ms real sleep let background
            // replies arrive and be handled before the screen is printed.
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            System.out.println("== " + type.getSimpleName());
            print(activity.getWindow().getDecorView());
            // The latest dialog may come from an earlier screen, hence the isShowing check.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("-- dialog");
                print(dialog.getWindow().getDecorView());
            }
            next = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void print(View view) {
        // A view that is not VISIBLE hides its whole subtree; buttons and edit fields print too,
        // being TextView subclasses.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
