/*
 * Adds a left offset to each RecyclerView item: a fixed 8 px for adapter position 0 and the
 * configured space for every other item.
 */
package com.live.resoucelib.commom.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

public class ItemDecortion extends RecyclerView.ItemDecoration {

    private int space = 0;

    public ItemDecortion(int space) {
        this.space = space;

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        state.getItemCount();
        long con = parent.getChildAdapterPosition(view);
        Log.e("childItemId ->", "" + con);
        //第一个item固定左边距,其余使用space
        if (con == 0) {
            // With space 20, positions 0, 1 and 2 get left offsets of 8, 20 and 20.
            outRect.left = 8;
        } else
            outRect.left = space;

    }
}
