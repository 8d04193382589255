/*
 * Binds one chapter row per CourseChapterEntity: its name, its add time, and a free tag whose
 * visibility depends on the watch flag.
 */
package com.live.live.live.start.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.live.R;
import com.live.live.commom.entity.CourseChapterEntity;

import java.util.List;

public class CourseChapterAdapter extends BaseQuickAdapter<CourseChapterEntity, BaseViewHolder> {

    public CourseChapterAdapter(int layoutResId, @Nullable List<CourseChapterEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CourseChapterEntity bean) {
        TextView tvChapter = (TextView) holder.getView(R.id.tv_chapter);
        TextView tvTime = (TextView) holder.getView(R.id.tv_time);
        TextView freeTv = (TextView) holder.getView(R.id.free_tv);

        // A null or empty name is written as "" rather than skipped, so a recycled row never keeps
        // the previous chapter's text.
        if (!TextUtils.isEmpty(bean.getName())) {
            tvChapter.setText(bean.getName());
        } else {
            tvChapter.setText("");
        }

        if (!TextUtils.isEmpty(bean.getAddtime())) {
            tvTime.setText(bean.getAddtime());
        } else {
            tvTime.setText("");
        }

        // Only the exact string "0" hides the free tag; "1", any other value or null shows it.
        if ("0".equals(bean.getIsWatch())) {
            freeTv.setVisibility(View.GONE);
        } else {
            freeTv.setVisibility(View.VISIBLE);
        }


    }
}
