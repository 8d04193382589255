// A small stand-in for MagicIndicator written from the app's callers, because that library is not served here.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

/** A mark under the titles: it sits between title views from and to, offset (0..1) of the way to to. */
public interface IPagerIndicator {
    void onPageScrolled(View from, View to, float offset);
}
