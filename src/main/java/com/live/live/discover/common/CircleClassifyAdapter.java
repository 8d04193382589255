package com.live.live.discover.common;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.live.R;
import com.live.live.commom.entity.CircleClassifyEntity;

import java.util.List;

/**
 * Lists circle categories by name only.
 */
public class CircleClassifyAdapter extends BaseQuickAdapter<CircleClassifyEntity, BaseViewHolder> {

    public CircleClassifyAdapter(int layoutResId, @Nullable List<CircleClassifyEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CircleClassifyEntity item) {
        TextView nameView = holder.getView(R.id.tv_name);
        // A null or empty name is set to "" so a recycled row never keeps an earlier category's
        // name.
        if (!TextUtils.isEmpty(item.getName())) {
            nameView.setText(item.getName());
        } else {
            nameView.setText("");
        }
    }

}
