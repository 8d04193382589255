/*
 * A smooth scroller that stops with the target row flush against the top of a vertical list,
 * rather than at the nearest edge.
 */
package com.live.live.home.view;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;

public class LinearTopSmoothScroller extends LinearSmoothScroller
{
    public LinearTopSmoothScroller(Context context) {
        super(context);
    }

    @Override
    protected int getVerticalSnapPreference() {
        return LinearSmoothScroller.SNAP_TO_START;
    }
}
