/*
 * Draws one numbered cell per question on an answer sheet. A cell is marked selected when its
 * question has been answered. Once setShowAnswer(true) has been called before binding, the cell's
 * background also tells right, wrong and unanswered questions apart.
 */
package com.live.live.test.common;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.live.R;
import com.live.live.commom.entity.SimulateTestDetailEntity;

import java.util.List;

public class AnswerSheetAdapter extends BaseQuickAdapter<SimulateTestDetailEntity, BaseViewHolder> {
    /**
     * Read on every bind. Set it before the list is drawn, or call notifyDataSetChanged
     * afterwards, so the cells pick up the change.
     */
    private boolean isShowAnswer;

    public void setShowAnswer(boolean showAnswer) {
        isShowAnswer = showAnswer;
    }

    public AnswerSheetAdapter(int layoutResId, @Nullable List<SimulateTestDetailEntity> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, SimulateTestDetailEntity item) {
        TextView view = helper.getView(R.id.tv_number);
        // Numbers come from the layout position, so the first cell reads 1 and the tenth reads 10.
        view.setText(String.valueOf(helper.getLayoutPosition() + 1));
        view.setSelected(item.getTopicInfo().isAnswer());
        // A non-empty chosen option equal to the right option gives the green shape and any other
        // chosen option gives red. An empty or null chosen option gives the unselected shape.
        if (isShowAnswer) {
            if (!TextUtils.isEmpty(item.getTopicInfo().getAnswerOption())) {
                if (item.getTopicInfo().getAnswerOption().equals(item.getTopicInfo().getRightOption())) {
                    view.setBackgroundResource(R.drawable.btn_answer_sheet_green_shape);
                } else {
                    view.setBackgroundResource(R.drawable.btn_answer_sheet_red_shape);
                }
            } else {
                view.setBackgroundResource(R.drawable.btn_answer_sheet_select_false_shape);
            }
        }
    }
}
