package com.live.live.discover.common;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.live.R;
import com.live.live.commom.entity.CircleCourseEntity;

import java.util.List;

/**
 * One course card per CircleCourseEntity, with a coloured cover, the course name and the total
 * homework count.
 */
public class CircleHomeworkAdapter extends BaseQuickAdapter<CircleCourseEntity, BaseViewHolder> {

    public CircleHomeworkAdapter(int layoutResId, @Nullable List<CircleCourseEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CircleCourseEntity item) {
        CardView cardView = holder.getView(R.id.cardView);
        TextView coverNameView = holder.getView(R.id.tv_cover_name);
        TextView nameView = holder.getView(R.id.tv_name);
        TextView countView = holder.getView(R.id.tv_count);
        // The cover colour arrives as a Chinese colour name. Blue, green and red map to their
        // colour resources, and an empty value falls back to blue.
        if (!TextUtils.isEmpty(item.getCoverColor())) {
            if ("蓝色".equals(item.getCoverColor())) {
                cardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.c_4399FF));
            } else if ("绿色".equals(item.getCoverColor())) {
                cardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.c_25D99C));
            } else if ("红色".equals(item.getCoverColor())) {
                cardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.c_FF6767));
            }
        } else {
            cardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.c_4399FF));
        }
        // Empty texts are set to "" so recycled rows drop the previous course's values.
        if (!TextUtils.isEmpty(item.getCoverName())) {
            coverNameView.setText(item.getCoverName());
        } else {
            coverNameView.setText("");
        }
        if (!TextUtils.isEmpty(item.getCourseName())) {
            nameView.setText(item.getCourseName());
        } else {
            nameView.setText("");
        }
        countView.setText("作业总数：" + item.getWorkCount());
    }

}
