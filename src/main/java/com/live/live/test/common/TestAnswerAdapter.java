/*
 * Shows the options for one question: an index letter, text and an optional image, where tapping
 * the image opens a full-screen preview. Selected options are colored green or red by comparing
 * their index with the right option set through setRightOption, and unselected ones are grey. The
 * outcome is reported to the listener from inside convert. It therefore fires again every time a
 * selected row is rebound, and the right option must be set before the rows bind.
 */
package com.live.live.test.common;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.live.R;
import com.live.live.commom.entity.AnswerDetailEntity;
import com.live.live.commom.utils.GlideUtils;
import com.live.live.discover.post_news.PreViewActivity;

import java.util.ArrayList;
import java.util.List;

public class TestAnswerAdapter extends BaseQuickAdapter<AnswerDetailEntity, BaseViewHolder> {
    /**
     * Matched against each selected item's index with equals. While it is null, no option counts
     * as right.
     */
    private String mRightOption;
    private OnAnswerListener mOnAnswerListener;

    public TestAnswerAdapter(int layoutResId, @Nullable List<AnswerDetailEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AnswerDetailEntity item) {
        TextView tvOption = helper.getView(R.id.tv_option);
        TextView tvContent = helper.getView(R.id.tv_content);
        ImageView ivContent = helper.getView(R.id.iv_content);

        if (!TextUtils.isEmpty(item.getIndex())) {
            tvOption.setText(item.getIndex());
        } else {
            tvOption.setText("");
        }

        if (!TextUtils.isEmpty(item.getAnswerText())) {
            tvContent.setText(item.getAnswerText());
        } else {
            tvContent.setText("");
        }

        if (!TextUtils.isEmpty(item.getImage())) {
            // The preview gets a list holding just this image, opened at position 0.
            ivContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> strings = new ArrayList<>();
                    strings.add(item.getImage());
                    Intent intent = new Intent(mContext, PreViewActivity.class);
                    intent.putStringArrayListExtra("image", strings);
                    intent.putExtra("position", 0);
                    mContext.startActivity(intent);
                }
            });
        } else {
            // Cleared so that a recycled view does not open the previous row's image.
            ivContent.setOnClickListener(null);
        }

        if (!TextUtils.isEmpty(item.getImage())) {
            ivContent.setVisibility(View.VISIBLE);
            GlideUtils.loadImageDefult(mContext, item.getImage(), ivContent);
        } else {
            ivContent.setVisibility(View.GONE);
        }

        // Selected rows need a non-null index, because equals is called on it. Both branches set
        // the background and the text color, so recycled rows never keep old colors.
        if (item.isSelect()) {//选择答案
            boolean isSelectTrue = false;
            if (item.getIndex().equals(mRightOption)) {
                isSelectTrue = true;
                tvOption.setBackgroundResource(R.drawable.btn_answer_select_true_one_shape);
                tvContent.setTextColor(Color.parseColor("#09BB07"));
            } else {
                tvOption.setBackgroundResource(R.drawable.btn_answer_select_true_two_shape);
                tvContent.setTextColor(Color.parseColor("#F80B0B"));
            }
            // Runs during binding, so scrolling back or notifying the adapter repeats the call for
            // the same selection. Listeners must cope with duplicates.
            if (mOnAnswerListener != null) {
                mOnAnswerListener.onAnswer(isSelectTrue, item.getIndex());
            }
        } else {
            tvOption.setBackgroundResource(R.drawable.btn_answer_select_false_shape);
            tvContent.setTextColor(Color.parseColor("#666666"));
        }
    }

    public void setRightOption(String rightOption) {
        mRightOption = rightOption;
    }

    public void setOnAnswerListener(OnAnswerListener onAnswerListener) {
        mOnAnswerListener = onAnswerListener;
    }

    public interface OnAnswerListener {
        /**
         * isSelectTrue is true when option equals the right option given to the adapter.
         */
        void onAnswer(boolean isSelectTrue, String option);
    }
}
