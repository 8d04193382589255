/*
 * Feeds a list of strings to BaseQuickAdapter, which inflates the caller's layout for each row;
 * all row content comes from the layout and data passed in.
 */
package com.live.live.home.common;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HomeLiveAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public HomeLiveAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
    }
}
