/*
 * Static helpers shared by the discover tests. login starts the test server and signs in. host
 * attaches a fragment to a bare activity in one synchronous commit. row lays a RecyclerView out
 * tall enough that the requested position gets a bound view. find walks a view tree for a text,
 * and pick drives the image picker and feeds its result back to the screen that asked. The final
 * class has only static members, so no state is kept between calls.
 */
package com.live.live.discover;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.live.live.Waits;
import com.live.live.commom.entity.CircleClassifyEntity;
import com.zhihu.matisse.ui.MatisseActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Helpers for the discover tests: logging in, hosting fragments, list rows, taps by text. */
final class Screens {
    static void login(String tel) {
        Waits.server();
        // Every test account signs in with the same password.
        Waits.login(tel, "123456");
    }

    static <T extends Fragment> T host(T fragment, Bundle args) {
        // Arguments are set before the fragment is added, so its creation already sees them.
        fragment.setArguments(args);
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        // commitNow runs the transaction synchronously, so the fragment's view exists when this
        // returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /**
     * Builds the arguments for a classify-based fragment: a serializable entity stored under the
     * key "classify".
     */
    static Bundle classify(int id, String name) {
        CircleClassifyEntity entity = new CircleClassifyEntity();
        entity.setId(id);
        entity.setName(name);
        Bundle args = new Bundle();
        args.putSerializable("classify", entity);
        return args;
    }

    /** The row at position, after laying the list out tall enough to hold it. */
    static View row(RecyclerView list, int position) {
        Waits.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // A width of exactly 1080 and a height of at most 40000 px give the list room to bind
        // every row that fits. For example, rows 400 px tall allow about 100 bound positions. A
        // position past what fits has no view holder, and the line below would then throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 40000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View root, int id) {
        // Throws ClassCastException if the id names something other than a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first view under root showing exactly this text. */
    static View find(View root, String text) {
        // Checks the root itself before its children, depth-first, so the first match in tree
        // order wins. Buttons are TextViews, so labelled buttons are found too. Returns null when
        // nothing matches.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opens the picker the screen started, ticks its first items and hands the result back. */
    static void pick(Activity screen, int count) {
        // Consumes the request the screen started for a result, so the result can be sent back
        // with the same intent.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, request).setup().get();
        // Reaches the picker's list by position (content, first child, first child), so this
        // depends on the picker's layout.
        ListView list = (ListView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // Clicks positions 0 to count - 1, e.g. count 1 ticks only the first item.
        for (int i = 0; i < count; i++) list.performItemClick(null, i, i);
        find(picker.getWindow().getDecorView(), "确定").performClick();
        // Passes the picker's result intent back as RESULT_OK against the original request, so the
        // screen's result handling sees its own request.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /** A small picture in the public Pictures folder, where the picker finds it. */
    static File picture(String name) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a 64×48 ARGB_8888 bitmap as PNG; PNG is lossless, so the quality of 100 has
            // no effect.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static void toast(String text) {
        // Passes as soon as the most recent toast shows this exact text.
        Waits.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
