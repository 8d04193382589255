package com.live.live.course;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.live.live.Waits;

/** Helpers for the course tests: the buyer and list rows. */
class Shop {
    /** Has 1000.00 in the wallet and the live course 201 bought (courses.json). */
    static final String BUYER = "13800000101";

    static void buyer() {
        Waits.login(BUYER, "123456");
    }

    /** The row view at position, once the list has it. */
    static View row(RecyclerView list, int position) {
        Waits.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
