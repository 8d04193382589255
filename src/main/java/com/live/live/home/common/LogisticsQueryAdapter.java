/*
 * Binds logistics entries into BaseQuickAdapter rows: each row shows a name and a shipping state,
 * and clicks on the query button go to the adapter's child-click listener.
 */
package com.live.live.home.common;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.live.R;
import com.live.live.commom.entity.LogisticsEntity;

import java.util.List;

public class LogisticsQueryAdapter extends BaseQuickAdapter<LogisticsEntity, BaseViewHolder> {

    public LogisticsQueryAdapter(int layoutResId, @Nullable List<LogisticsEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LogisticsEntity item) {
        if (!TextUtils.isEmpty(item.getName())) {
            helper.setText(R.id.tv_name, item.getName());
        } else {
            helper.setText(R.id.tv_name, "");
        }
        TextView tv_state = helper.getView(R.id.tv_state);
        // A deliver state of 0 shows 未发货 (not shipped) in one color, and every other value shows
        // 已发货 (shipped) in another, so both branches set text and color and undo whatever a
        // recycled row showed.
        if (item.getDeliverState() == 0) {
            tv_state.setText("未发货");
            tv_state.setTextColor(mContext.getResources().getColor(R.color.c_f80b0b));
        } else {
            tv_state.setText("已发货");
            tv_state.setTextColor(mContext.getResources().getColor(R.color.c_09BB07));
        }
        helper.addOnClickListener(R.id.tv_query);
    }
}
