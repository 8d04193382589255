/*
 * Shows each test-list entry as a row with its name, answered/total counts and number of takers,
 * and opens a practice screen when the row's start button is tapped. The type set through setType
 * picks the screen: 1 opens FillBlankTopicActivity, and any other value opens NormalTopicActivity.
 * Both screens get the same title, topicTypeId and totalCount extras. The launch runs only after
 * the login check passes; otherwise a short toast is shown.
 */
package com.live.live.test.common;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.live.R;
import com.live.live.commom.entity.TestListEntity;
import com.live.live.commom.utils.T;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.test.FillBlankTopicActivity;
import com.live.live.test.NormalTopicActivity;

import java.util.List;

public class TestSecondAdapter extends BaseQuickAdapter<TestListEntity, BaseViewHolder> {
    /**
     * Read inside the click listener at tap time, not at bind time, so a later setType call also
     * affects rows already bound. It defaults to 0, which opens NormalTopicActivity.
     */
    private int type;


    public TestSecondAdapter(int layoutResId, @Nullable List<TestListEntity> data) {
        super(layoutResId, data);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TestListEntity item) {
        View line_one = holder.getView(R.id.line_one);
        View line_two = holder.getView(R.id.line_two);
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_amount = holder.getView(R.id.tv_amount);
        TextView tv_number = holder.getView(R.id.tv_number);
        TextView tv_start = holder.getView(R.id.tv_start);
        if (!TextUtils.isEmpty(item.getName())) {
            tv_title.setText(item.getName());
        } else {
            tv_title.setText("");
        }
        // Shows answered over total, e.g. 3 answered of 20 gives "总题量 3/20".
        tv_amount.setText("总题量 " + item.getAnswerTotalNum() + "/" + item.getTotalTopicNum());
        tv_number.setText("做题人数 " + item.getDoCount());
        // Only the row at the last data index shows line_two, and every other row shows line_one.
        // Both visibilities are set on each bind because a recycled holder keeps its previous
        // state.
        if (holder.getLayoutPosition() == getData().size() - 1) {
            line_one.setVisibility(View.GONE);
            line_two.setVisibility(View.VISIBLE);
        } else {
            line_one.setVisibility(View.VISIBLE);
            line_two.setVisibility(View.GONE);
        }
        // A new listener is set on every bind, replacing the recycled holder's old one, so it
        // captures this row's item.
        tv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When ToolUtils.checkLogin() returns false, no screen opens.
                if (ToolUtils.checkLogin()) {
                    if (type == 1) {
                        Intent intent = new Intent(mContext, FillBlankTopicActivity.class);
                        intent.putExtra("title", item.getName());
                        intent.putExtra("topicTypeId", item.getId());
                        intent.putExtra("totalCount", item.getTotalTopicNum());
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, NormalTopicActivity.class);
                        intent.putExtra("title", item.getName());
                        intent.putExtra("topicTypeId", item.getId());
                        intent.putExtra("totalCount", item.getTotalTopicNum());
                        mContext.startActivity(intent);
                    }
                } else {
                    T.showShort(mContext, "请登录");
                }
            }
        });
    }
}
