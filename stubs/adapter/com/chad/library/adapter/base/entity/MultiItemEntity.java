// A small stand-in for BaseRecyclerViewAdapterHelper written from the app's callers, because that library is not served here.
package com.chad.library.adapter.base.entity;

/** An item that names its own view type; BaseMultiItemQuickAdapter picks the layout by it. */
public interface MultiItemEntity {
    int getItemType();
}
