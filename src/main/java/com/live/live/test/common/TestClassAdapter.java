/*
 * Binds a test list row with its name, answered/total question count and correct-answer ratio,
 * with the ratio number shown in red.
 */
package com.live.live.test.common;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.live.R;
import com.live.live.commom.entity.TestListEntity;

import java.util.List;

public class TestClassAdapter extends BaseQuickAdapter<TestListEntity, BaseViewHolder> {
    public TestClassAdapter(int layoutResId, @Nullable List<TestListEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TestListEntity item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        if (!TextUtils.isEmpty(item.getName())) {
            tvTitle.setText(item.getName());
        } else {
            tvTitle.setText("");
        }

        TextView tvAmount = helper.getView(R.id.tv_amount);
        tvAmount.setText("题量 " + item.getAnswerTotalNum() + "/" + item.getTotalTopicNum());

        TextView tvRate = helper.getView(R.id.tv_rate);
        tvRate.setText("正确率 " + item.getRightRatio() + "%");

        // The span starts at 4, the length of the "正确率 " prefix, so only the ratio and "%" turn
        // red. For example, in "正确率 85%" only "85%" is colored. If the prefix text changes, this
        // offset must change with it.
        SpannableString spannableString = new SpannableString(tvRate.getText().toString());
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5252")), 4, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvRate.setText(spannableString);
    }
}
