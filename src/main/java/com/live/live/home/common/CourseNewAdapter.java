/*
 * Binds course cards for a single-layout list, filling the same fields as the course rows in
 * CourseHomeAdapter: name, a cover image loaded through GlideUtils, introduction and price. Empty
 * text fields are cleared so that recycled rows do not keep old values.
 */
package com.live.live.home.common;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.live.R;
import com.live.live.commom.entity.CourseListEntity;
import com.live.live.commom.utils.GlideUtils;

import java.util.List;

public class CourseNewAdapter extends BaseQuickAdapter<CourseListEntity, BaseViewHolder> {
    public CourseNewAdapter(int layoutResId, @Nullable List<CourseListEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CourseListEntity item) {
        TextView tv_name = helper.getView(R.id.tv_name);
        ImageView iv_cover = helper.getView(R.id.iv_cover);
        TextView tv_introduction = helper.getView(R.id.tv_introduction);
        TextView tv_price = helper.getView(R.id.tv_price);

        if (!TextUtils.isEmpty(item.getName())) {
            tv_name.setText(item.getName());
        }else {
            tv_name.setText("");
        }
        GlideUtils.loadClassImageDefult(mContext,item.getImg(),iv_cover);
        if (!TextUtils.isEmpty(item.getContent())) {
            tv_introduction.setText(item.getContent());
        }else {
            tv_introduction.setText("");
        }
        // The price always starts with "¥": a cost of "99" shows "¥99", while a null or empty cost
        // shows the sign alone.
        if (!TextUtils.isEmpty(item.getCost())) {
            tv_price.setText("¥" + item.getCost());
        }else {
            tv_price.setText("¥");
        }
    }
}
