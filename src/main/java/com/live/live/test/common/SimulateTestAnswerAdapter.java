/*
 * Draws one option row of a multiple-choice question: its label, text, optional image and a
 * background that reflects the option's select flag. This adapter never changes that flag itself.
 * The parent question adapter sets it and calls notifyDataSetChanged, and this class only redraws
 * from it. Tapping an option image opens the preview screen with that single image.
 */
package com.live.live.test.common;

import android.content.Intent;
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

public class SimulateTestAnswerAdapter extends BaseQuickAdapter<AnswerDetailEntity, BaseViewHolder> {
    public SimulateTestAnswerAdapter(int layoutResId, @Nullable List<AnswerDetailEntity> data) {
        super(layoutResId, data);


    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AnswerDetailEntity item) {
        TextView mTextView = helper.getView(R.id.tv_option);
        TextView mTextView2 = helper.getView(R.id.tv_content);
        ImageView mImageView = helper.getView(R.id.iv_content);

        // An empty label or text is written as "" so a recycled row never keeps a previous
        // option's values.
        if (!TextUtils.isEmpty(item.getIndex())) {
            mTextView.setText(item.getIndex());
        } else {
            mTextView.setText("");
        }

        if (!TextUtils.isEmpty(item.getAnswerText())) {
            mTextView2.setText(item.getAnswerText());
        } else {
            mTextView2.setText("");
        }


        // The listener is cleared when there is no image, so a reused row does not preview another
        // option's picture.
        if (!TextUtils.isEmpty(item.getImage())) {
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(item.getImage());
                    Intent intent = new Intent(mContext, PreViewActivity.class);
                    intent.putStringArrayListExtra("image", list);
                    intent.putExtra("position", 0);
                    mContext.startActivity(intent);
                }
            });

        } else {
            mImageView.setOnClickListener(null);
        }

        GlideUtils.loadImageDefult(mContext, item.getImage(), mImageView);

        // Both the selected and unselected backgrounds are set explicitly, since reused rows would
        // otherwise keep their last state.
        if (item.isSelect()) {

            mTextView.setBackgroundResource(R.drawable.btn_answer_select_normal_shape);

        } else {

            mTextView.setBackgroundResource(R.drawable.btn_answer_select_false_shape);

        }
    }
}
