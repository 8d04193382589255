/*
 * Renders classification choices for a popup list. An entry whose check flag is set gets a grey
 * background and darker text, and the others get white with lighter text. The adapter never
 * changes the flag itself: the caller updates the entities and refreshes the list.
 */
package com.live.live.test.common;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.live.R;
import com.live.live.commom.entity.TestClassifyEntity;

import java.util.List;

public class TestClassifyPopAdapter extends BaseQuickAdapter<TestClassifyEntity, BaseViewHolder> {
    public TestClassifyPopAdapter(int layoutResId, @Nullable List<TestClassifyEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TestClassifyEntity item) {
        ConstraintLayout root = helper.getView(R.id.root);
        TextView tvName = helper.getView(R.id.tv_name);

        if (!TextUtils.isEmpty(item.getName())) {
            tvName.setText(item.getName());
        } else {
            tvName.setText("");
        }

        // Both branches set both colors, so a recycled row never keeps the previous row's
        // highlight.
        if (item.isCheck()) {
            root.setBackgroundColor(mContext.getResources().getColor(R.color.c_F3F4F8));
            tvName.setTextColor(mContext.getResources().getColor(R.color.c_333333));
        } else {
            root.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
            tvName.setTextColor(mContext.getResources().getColor(R.color.c_777777));
        }
    }
}
