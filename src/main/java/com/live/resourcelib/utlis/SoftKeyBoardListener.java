/*
 * Watches layout passes on an activity's decor view. It compares each visible frame height with
 * the previous one to report the keyboard opening or closing.
 */
package com.live.resourcelib.utlis;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/** Tells when the soft keyboard comes up or goes, from the change of the window's visible height. */
public class SoftKeyBoardListener {
    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    private int visibleHeight;

    public static void setListener(Activity activity, final OnSoftKeyBoardChangeListener listener) {
        final View root = activity.getWindow().getDecorView();
        final SoftKeyBoardListener state = new SoftKeyBoardListener();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                root.getWindowVisibleDisplayFrame(r);
                int height = r.height();
                int change = state.visibleHeight - height;
                // The first pass only records the height. A drop of more than 200px means shown:
                // for example, 1920 to 1100 reports 820. Smaller shifts are ignored but still
                // recorded.
                if (state.visibleHeight != 0 && change > 200) {
                    listener.keyBoardShow(change);
                } else if (state.visibleHeight != 0 && change < -200) {
                    listener.keyBoardHide(-change);
                }
                // The height is stored on every pass, so each comparison is against the layout
                // just before.
                state.visibleHeight = height;
            }
        });
    }
}
