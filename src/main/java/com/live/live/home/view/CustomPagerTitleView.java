/*
 * Tab title for the indicator's navigator. The navigator calls onSelected and onDeselected to
 * switch between the two stored colours, and all four callbacks are passed on to an optional
 * listener. The title does nothing itself while pages enter or leave.
 */
package com.live.live.home.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/** A tab title in the normal colour, or the selected colour while its page is selected. */
public class CustomPagerTitleView extends TextView implements IPagerTitleView {

    private int normalColor;
    private int selectedColor;
    private OnPagerTitleChangeListener listener;

    /** Told the same changes as the title itself. */
    public interface OnPagerTitleChangeListener extends IPagerTitleView {
    }

    public CustomPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 10 dp of side padding converted to pixels with the screen density, e.g. 30 px at density
        // 3.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
    }

    public void setNormalColor(int color) {
        normalColor = color;
        // The colour is applied at once, so a new title starts in the normal colour; the selected
        // colour waits for onSelected.
        setTextColor(color);
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
    }

    public void setOnPagerTitleChangeListener(OnPagerTitleChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
        // The listener is optional; when none is set, only the colour changes.
        if (listener != null) listener.onSelected(index, totalCount);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
        if (listener != null) listener.onDeselected(index, totalCount);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (listener != null) listener.onLeave(index, totalCount, leavePercent, leftToRight);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (listener != null) listener.onEnter(index, totalCount, enterPercent, leftToRight);
    }
}
