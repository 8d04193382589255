package com.live.live.test.common;

import android.view.View;

/**
 * Callbacks from paged scrolling: setup finished, page released, page selected.
 */
public interface OnViewPagerListener {


    /**
     * 初始化完成
     */
    void onInitComplete();

    /**
     * 释放当前位置
     * @param view
     */
    void onPageRelease(View view);
    /**
     * 选中当前位置
     * @param position
     * @param isBottom
     */
    void onPageSelected(int position, boolean isBottom);

}
