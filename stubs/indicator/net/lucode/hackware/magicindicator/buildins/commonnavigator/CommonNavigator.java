// A small stand-in for MagicIndicator written from the app's callers, because that library is not served here.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/** A horizontally scrolling row of the adapter's title views with the indicator drawn over them. */
public class CommonNavigator extends HorizontalScrollView {
    private static final int WRAP = LinearLayout.LayoutParams.WRAP_CONTENT, MATCH = LinearLayout.LayoutParams.MATCH_PARENT;
    private final FrameLayout box;
    private final LinearLayout titles;
    private CommonNavigatorAdapter adapter;
    private IPagerIndicator indicator;
    private int current;
    private float lastPosition;

    /**
     * Here the navigator is itself the scroll view that holds the titles and the indicator,
     * whereas the library's CommonNavigator is a FrameLayout that wraps a HorizontalScrollView.
     */
    public CommonNavigator(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        box = new FrameLayout(context);
        titles = new LinearLayout(context);
        box.addView(titles, new FrameLayout.LayoutParams(WRAP, MATCH));
        addView(box, new LayoutParams(WRAP, MATCH));
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        notifyDataSetChanged();
    }

    /** Rebuilds the titles and the indicator from the adapter. */
    public void notifyDataSetChanged() {
        titles.removeAllViews();
        if (indicator instanceof View) box.removeView((View) indicator);
        indicator = null;
        if (adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.addView((View) adapter.getTitleView(getContext(), i), new LinearLayout.LayoutParams(WRAP, MATCH));
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) box.addView((View) indicator, new FrameLayout.LayoutParams(MATCH, MATCH));
        if (titles.getChildCount() > 0) onPageSelected(Math.min(current, titles.getChildCount() - 1));
    }

    private IPagerTitleView title(int i) {
        return (IPagerTitleView) titles.getChildAt(i);
    }

    public void onPageSelected(int position) {
        int n = titles.getChildCount();
        if (position < 0 || position >= n) return;
        current = position;
        for (int i = 0; i < n; i++) {
            if (i == position) title(i).onSelected(i, n);
            else title(i).onDeselected(i, n);
        }
        onPageScrolled(position, 0);
        View v = titles.getChildAt(position);
        smoothScrollTo(v.getLeft() - (getWidth() - v.getWidth()) / 2, 0);
    }

    /** The pager shows page position and offset of the next one. */
    public void onPageScrolled(int position, float offset) {
        int n = titles.getChildCount();
        if (position < 0 || position >= n) return;
        int next = Math.min(position + 1, n - 1);
        if (offset > 0 && next != position) {
            boolean leftToRight = position + offset > lastPosition;
            title(position).onLeave(position, n, offset, leftToRight);
            title(next).onEnter(next, n, offset, leftToRight);
        }
        lastPosition = position + offset;
        // The indicator gets the two title views and the offset, whereas the library's indicators
        // get the pager's position, offset and pixels plus a list of title positions.
        if (indicator != null) indicator.onPageScrolled(titles.getChildAt(position), titles.getChildAt(next), offset);
    }
}
