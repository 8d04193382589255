/*
 * Binds each classification row: its name, its answered/total counts, its participant count and a
 * collapsible nested list of its subjects. A fresh TestSecondAdapter fills that nested list on
 * every bind. Whether a row is expanded is kept in isShowMap, keyed by item id, so the state
 * outlives view recycling. The arrow and the title both toggle that state, but only on rows that
 * have subjects. The value given to setType reaches only rows bound after the call, so set it
 * before the data loads or refresh the list afterwards.
 */
package com.live.live.test.common;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.live.R;
import com.live.live.commom.entity.TestClassifyEntity;
import com.live.live.commom.entity.TestListEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestAdapter extends BaseQuickAdapter<TestClassifyEntity, BaseViewHolder> {
    /**
     * Passed to each nested TestSecondAdapter when its row binds. It is never read anywhere else.
     */
    private int type;
    /**
     * Expanded state keyed by item id rather than position, so it stays with the row when views
     * are recycled. An id with no entry counts as collapsed.
     */
    private Map<Integer, Boolean> isShowMap = new HashMap<>();

    public void setType(int type) {
        this.type = type;
    }

    public TestAdapter(int layoutResId, @Nullable List<TestClassifyEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TestClassifyEntity item) {
        View line = helper.getView(R.id.line);
        ImageView iv_switch = helper.getView(R.id.iv_switch);
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvAmount = helper.getView(R.id.tv_amount);
        TextView tvNumber = helper.getView(R.id.tv_number);
        if (!TextUtils.isEmpty(item.getName())) {
            tvTitle.setText(item.getName());
        } else {
            tvTitle.setText("");
        }

        tvAmount.setText("总题量 " + item.getAnswerTotalNum() + "/" + item.getTotalTopicNum());
        tvNumber.setText("做题人数 " + item.getDoCount());

        List<TestListEntity> subjectList = item.getSubjectList();

        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // A new nested adapter on every bind keeps a recycled holder from showing the previous
        // row's subjects. It starts empty and gets data only when the row has subjects.
        TestSecondAdapter adapter = new TestSecondAdapter(R.layout.item_test_second, new ArrayList<>());
        adapter.setType(type);
        recyclerView.setAdapter(adapter);

        // A null entry means the row was never toggled and is handled like false: the arrow is
        // unselected and the list and divider are hidden.
        Boolean isShow = isShowMap.get(item.getId());
        if (isShow != null) {
            if (isShow) {
                iv_switch.setSelected(true);
                recyclerView.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
            } else {
                iv_switch.setSelected(false);
                recyclerView.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }
        } else {
            iv_switch.setSelected(false);
            recyclerView.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }

        // Rows without subjects get their listeners cleared below, because the recycled holder may
        // still carry listeners bound for an earlier row.
        if (subjectList != null && subjectList.size() > 0) {
            adapter.setNewData(subjectList);
            iv_switch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is flipped first and then read back. For example, a collapsed
                    // row becomes selected, stores true and shows the list and the divider.
                    iv_switch.setSelected(!iv_switch.isSelected());
                    if (iv_switch.isSelected()) {
                        isShowMap.put(item.getId(), true);
                        recyclerView.setVisibility(View.VISIBLE);
                        line.setVisibility(View.VISIBLE);
                    } else {
                        isShowMap.put(item.getId(), false);
                        recyclerView.setVisibility(View.GONE);
                        line.setVisibility(View.GONE);
                    }
                }
            });
            // Clicking the title does exactly what clicking the arrow does, so both keep isShowMap
            // and the views in step.
            tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iv_switch.setSelected(!iv_switch.isSelected());
                    if (iv_switch.isSelected()) {
                        isShowMap.put(item.getId(), true);
                        recyclerView.setVisibility(View.VISIBLE);
                        line.setVisibility(View.VISIBLE);
                    } else {
                        isShowMap.put(item.getId(), false);
                        recyclerView.setVisibility(View.GONE);
                        line.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            iv_switch.setOnClickListener(null);
            tvTitle.setOnClickListener(null);
        }
    }
}
