/*
 * Shows each classification entry as a row with an image and a title. The image URL is loaded into
 * iv_avatar through GlideUtils.loadImageDefult, and the name goes into tv_title.
 */
package com.live.live.test.common;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.live.R;
import com.live.live.commom.entity.TestClassifyEntity;
import com.live.live.commom.utils.GlideUtils;

import java.util.List;

public class TestTopClassAdapter extends BaseQuickAdapter<TestClassifyEntity, BaseViewHolder> {
    public TestTopClassAdapter(int layoutResId, @Nullable List<TestClassifyEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TestClassifyEntity entity) {
        ImageView iv_avatar = holder.getView(R.id.iv_avatar);
        TextView tv_title = holder.getView(R.id.tv_title);
        GlideUtils.loadImageDefult(mContext, entity.getImg(), iv_avatar);
        // A null or empty name sets "" explicitly, so a recycled row does not keep the previous
        // entry's title.
        if (!TextUtils.isEmpty(entity.getName())) {
            tv_title.setText(entity.getName());
        } else {
            tv_title.setText("");
        }
    }
}
