// A small stand-in for MagicIndicator written from the app's callers, because that library is not served here.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** A title view told when its page gets or loses the selection, or is scrolled toward or away from. */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
