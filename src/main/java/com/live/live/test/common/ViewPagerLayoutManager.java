/*
 * A LinearLayoutManager, never reversed, that attaches a PagerSnapHelper to the RecyclerView it is
 * attached to and turns child attach, child detach and idle-scroll events into OnViewPagerListener
 * calls.
 */
package com.live.live.test.common;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * One item per page: scrolling snaps to a whole page. The listener hears when the first page is
 * laid out, when a page leaves the screen and which page a scroll settled on.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private OnViewPagerListener listener;
    /**
     * Becomes true on the first child attach that finds a listener set; a child attached before
     * setOnViewPagerListener doesn't count.
     */
    private boolean initDone;
    private RecyclerView recyclerView;

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // A repeated attach to the same RecyclerView returns here, so the snap helper and the
        // child listener are not added twice.
        if (recyclerView == view) return;
        recyclerView = view;
        snapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View child) {
                if (!initDone && listener != null) {
                    initDone = true;
                    listener.onInitComplete();
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View child) {
                if (listener != null) listener.onPageRelease(child);
            }
        });
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != RecyclerView.SCROLL_STATE_IDLE || listener == null) return;
        View page = snapHelper.findSnapView(this);
        if (page != null) {
            int position = getPosition(page);
            // Runs only when scrolling comes to rest. The snapped view's adapter position is
            // reported with a flag for the last item, so position 4 of 5 items gives (4, true).
            listener.onPageSelected(position, position == getItemCount() - 1);
        }
    }
}
