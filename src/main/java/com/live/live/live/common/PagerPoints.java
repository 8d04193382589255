/*
 * Builds a row of dots, one per page, and keeps their selected state in step with the pager
 * through a page-change listener.
 */
package com.live.live.live.common;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.live.live.R;

/** Dots under a pager, one per page, the current one selected. */
public final class PagerPoints {
    public static void setup(ViewPager pager, final LinearLayout points, int pages) {
        // Old dots are removed first, so calling again with a new page count rebuilds the row.
        points.removeAllViews();
        int size = (int) (6 * points.getResources().getDisplayMetrics().density);
        for (int i = 0; i < pages; i++) {
            View dot = new View(points.getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            // Each dot is 6 dp square with half that as its margin on both sides, e.g. 18 px and 9
            // px at density 3.
            lp.setMargins(size / 2, 0, size / 2, 0);
            dot.setBackgroundResource(R.drawable.live_point);
            dot.setSelected(i == pager.getCurrentItem());
            points.addView(dot, lp);
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < points.getChildCount(); i++) {
                    points.getChildAt(i).setSelected(i == position);
                }
            }
        });
    }
}
