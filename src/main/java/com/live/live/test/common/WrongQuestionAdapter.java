/*
 * Shows each collected-question entry as a row with its subject name and a question count, with no
 * click handling.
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

public class WrongQuestionAdapter extends BaseQuickAdapter<TestCollectEntity, BaseViewHolder> {

    public WrongQuestionAdapter(int layoutResId, @Nullable List<TestCollectEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TestCollectEntity entity) {
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_amount = holder.getView(R.id.tv_amount);

        // A null or empty subject name is written as "" so a recycled row is cleared.
        if (!TextUtils.isEmpty(entity.getSubjectName())) {
            tv_title.setText(entity.getSubjectName());
        } else {
            tv_title.setText("");
        }

        // The count is followed by 题, e.g. size 7 shows "7题".
        tv_amount.setText(entity.getSize() + "题");
    }

}
