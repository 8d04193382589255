/*
 * Binds a collected-subject row with its subject name and question count.
 */
package com.live.live.test.common;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.live.R;
import com.live.live.commom.entity.TestCollectEntity;

import java.util.List;

public class TestCollectAdapter extends BaseQuickAdapter<TestCollectEntity, BaseViewHolder> {
    public TestCollectAdapter(int layoutResId, @Nullable List<TestCollectEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TestCollectEntity item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvAmount = helper.getView(R.id.tv_amount);

        if (!TextUtils.isEmpty(item.getSubjectName())) {
            tvTitle.setText(item.getSubjectName());
        } else {
            tvTitle.setText("");
        }

        // The count is followed by "题". For example, a size of 12 shows "12题".
        tvAmount.setText(item.getSize() + "题");
    }
}
