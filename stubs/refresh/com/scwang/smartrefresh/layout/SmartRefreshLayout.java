// A small stand-in for SmartRefreshLayout written from the app's callers, because that library is not served here.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Holds one content view. Pulling down at the top (or autoRefresh()) starts a refresh, pulling up
 * at the bottom (or autoLoadMore(), or scrolling to the end when auto load more is on) starts a
 * load more; the listeners are called and the header/footer show until the finish calls.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ViewTreeObserver.OnScrollChangedListener scrollWatch = this::onContentScrolled;
    private View header, footer;
    private OnRefreshLoadMoreListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing, loading, noMoreData;
    private boolean enableRefresh = true, enableLoadMore = true, enableAutoLoadMore = true;
    private float downY;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshLayout setRefreshHeader(View view) {
        header = place(header, view, Gravity.TOP, refreshing);
        return this;
    }

    public RefreshLayout setRefreshFooter(View view) {
        footer = place(footer, view, Gravity.BOTTOM, loading);
        return this;
    }

    private View place(View old, View view, int gravity, boolean shown) {
        if (old != null) removeView(old);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        view.setVisibility(shown ? VISIBLE : GONE);
        return view;
    }

    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    public RefreshLayout setNoMoreData(boolean noMore) {
        noMoreData = noMore;
        return this;
    }

    /** Starts a refresh as a pull down would; a new refresh clears the no-more-data state. */
    public boolean autoRefresh() {
        // Here the header simply becomes visible and onRefresh runs inside this call, where the
        // library first animates the header open.
        if (!enableRefresh || refreshing || loading) return false;
        refreshing = true;
        noMoreData = false;
        show(header, true);
        if (refreshListener != null) refreshListener.onRefresh(this);
        return true;
    }

    /** Starts a load more as a pull up would. */
    public boolean autoLoadMore() {
        if (!enableLoadMore || noMoreData || refreshing || loading) return false;
        loading = true;
        show(footer, true);
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    public RefreshLayout finishRefresh(int delayed) {
        later(delayed, () -> {
            refreshing = false;
            show(header, false);
        });
        return this;
    }

    public RefreshLayout finishRefreshWithNoMoreData() {
        finishRefresh();
        return setNoMoreData(true);
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    public RefreshLayout finishLoadMore(int delayed) {
        later(delayed, () -> {
            loading = false;
            show(footer, false);
        });
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        return setNoMoreData(true);
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    private void later(int delayed, Runnable r) {
        if (delayed > 0) handler.postDelayed(r, delayed);
        else r.run();
    }

    private static void show(View v, boolean shown) {
        if (v != null) v.setVisibility(shown ? VISIBLE : GONE);
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c != header && c != footer) return c;
        }
        return null;
    }

    /** 1 for a pull down at the top, -1 for a pull up at the bottom, 0 otherwise. */
    private int pull(float dy) {
        View c = content();
        float slop = 3 * ViewConfiguration.get(getContext()).getScaledTouchSlop();
        if (dy > slop && (c == null || !c.canScrollVertically(-1))) return 1;
        if (dy < -slop && (c == null || !c.canScrollVertically(1))) return -1;
        return 0;
    }

    /**
     * No header follows the finger as in the library; the gesture is only taken once a move passes
     * three times the scaled touch slop toward an edge the content cannot scroll past.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) downY = e.getY();
        return e.getActionMasked() == MotionEvent.ACTION_MOVE && pull(e.getY() - downY) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) downY = e.getY();
        // On release the refresh or load more starts at once, with no drag distance or animation;
        // with a touch slop of 8 px, for example, a pull must pass 24 px.
        if (e.getActionMasked() == MotionEvent.ACTION_UP) {
            int p = pull(e.getY() - downY);
            if (p > 0) autoRefresh();
            else if (p < 0) autoLoadMore();
        }
        return true;
    }

    private void onContentScrolled() {
        View c = content();
        if (enableAutoLoadMore && c != null && c.canScrollVertically(-1) && !c.canScrollVertically(1)) autoLoadMore();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatch);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatch);
        super.onDetachedFromWindow();
    }
}
