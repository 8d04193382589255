/*
 * Binds each test paper in a list to its title, one figure and a completion label. The type set
 * through setType decides whether the figure is the paper's total mark or its question count.
 */
package com.live.live.test.common;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.live.R;
import com.live.live.commom.entity.SimulateTestListEntity;

import java.util.List;

public class SimulateTestListAdapter extends BaseQuickAdapter<SimulateTestListEntity, BaseViewHolder> {
    /**
     * Defaults to 0, which shows the score; any other value shows the question count.
     */
    private int type;

    public SimulateTestListAdapter(int layoutResId, @Nullable List<SimulateTestListEntity> data) {
        super(layoutResId, data);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SimulateTestListEntity item) {
        TextView tvTitle = helper.getView(R.id.tv_title);

        // An empty title is written as "" so recycled rows don't keep an older paper's name.
        if (!TextUtils.isEmpty(item.getName())) {
            tvTitle.setText(item.getName());
        } else {
            tvTitle.setText("");
        }

        TextView tvTitle2 = helper.getView(R.id.textView);
        TextView tvTitle3 = helper.getView(R.id.tv_score);
        if (type == 0) {
            tvTitle2.setText("考试分数:");
            tvTitle3.setText(String.valueOf(item.getTotalMark()));
        } else {
            tvTitle2.setText("题数:");
            tvTitle3.setText(String.valueOf(item.getTopicNum()));
        }


        TextView mStateView = helper.getView(R.id.tv_state);
        // Only isTested equal to 1 counts as done and is shown in green; 0 or any other value
        // shows the unfinished label in red.
        if (item.getIsTested() == 1) {
            mStateView.setText("已完成");
            mStateView.setTextColor(Color.parseColor("#09BB07"));

        } else {
            mStateView.setText("未完成");
            mStateView.setTextColor(Color.parseColor("#F80B0B"));

        }

    }
}
