/*
 * Binds each NewsClassifyEntity to a grid cell by writing its name into tv_name.
 */
package com.live.live.news.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.live.R;
import com.live.live.commom.entity.NewsClassifyEntity;

import java.util.List;

/**
 * 新闻分类
 */

public class NewsClassifyAdapter extends BaseQuickAdapter<NewsClassifyEntity, BaseViewHolder> {

    public NewsClassifyAdapter(int layoutResId, @Nullable List<NewsClassifyEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, NewsClassifyEntity item) {
        TextView tv_name = helper.getView(R.id.tv_name);
        // An empty or null name is written as "" so a recycled cell does not keep the previous
        // category's text.
        if (!TextUtils.isEmpty(item.getName())) {
            tv_name.setText(item.getName());
        } else {
            tv_name.setText("");
        }
    }
}
