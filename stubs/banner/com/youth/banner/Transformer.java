// A small stand-in for the Banner library (com.youth.banner 1.4) written from the app's callers, because that library is not served here.
package com.youth.banner;

import android.support.v4.view.ViewPager;

/** Page change animations for setBannerAnimation. */
public final class Transformer {
    private Transformer() {
    }

    /** The page going left slides away; the page coming in fades in and grows from 3/4 size behind it. */
    public static final ViewPager.PageTransformer DepthPage = (page, position) -> {
        if (position <= 0 || position > 1) {
            page.setAlpha(position < -1 || position > 1 ? 0 : 1);
            page.setTranslationX(0);
            page.setScaleX(1);
            page.setScaleY(1);
        } else {
            float scale = 0.75f + 0.25f * (1 - position);
            page.setAlpha(1 - position);
            page.setTranslationX(-page.getWidth() * position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    };
}
