/*
 * Renders first-level category names and marks each row's text view as selected when its entry is
 * checked, leaving the colors to the view's selected-state styling. It handles no taps, so the
 * owner of the data must flip isCheck and refresh the rows.
 */
package com.live.live.home.common;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.live.R;
import com.live.live.commom.entity.CourseClassifyEntity;

import java.util.List;

public class FirstClassifyAdapter extends BaseQuickAdapter<CourseClassifyEntity, BaseViewHolder> {

    public FirstClassifyAdapter(int layoutResId, @Nullable List<CourseClassifyEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CourseClassifyEntity item) {
        TextView tv_name = helper.getView(R.id.tv_name);
        if (!TextUtils.isEmpty(item.getName())) {
            tv_name.setText(item.getName());
        }else {
            tv_name.setText("");
        }
        tv_name.setSelected(item.isCheck());
    }
}
