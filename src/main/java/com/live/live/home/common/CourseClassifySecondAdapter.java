/*
 * Renders second-level course categories as single-choice pills. The checked entry gets a light
 * blue fill with blue text; the others get a grey fill with grey text. A tap clears the check on
 * the entry at selectPosition, sets it on the tapped one, refreshes those two rows, and then tells
 * the OnSelectClassifyListener the new position. Nothing sets the selected index from outside, so
 * it starts at 0 and changes only through taps.
 */
package com.live.live.home.common;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.coorchice.library.SuperTextView;
import com.live.live.R;
import com.live.live.commom.entity.CourseClassifyEntity;

import java.util.List;

public class CourseClassifySecondAdapter extends BaseQuickAdapter<CourseClassifyEntity, BaseViewHolder> {


    public CourseClassifySecondAdapter(int layoutResId, @Nullable List<CourseClassifyEntity> data) {
        super(layoutResId, data);
    }

    /**
     * Starting at 0 means the first entry should be the one flagged as checked when data first
     * arrives.
     */
    private int selectPosition = 0;

    @Override
    protected void convert(@NonNull final BaseViewHolder helper, CourseClassifyEntity item) {
        SuperTextView tv_name = helper.getView(R.id.tv_name);
        if (!TextUtils.isEmpty(item.getName())) {
            tv_name.setText(item.getName());
        }else {
            tv_name.setText("");
        }
        if (item.isCheck()) {
            tv_name.setSolid(mContext.getResources().getColor(R.color.c_D6E9FF));
            tv_name.setTextColor(mContext.getResources().getColor(R.color.c_58A2F9));
        }else {
            tv_name.setSolid(mContext.getResources().getColor(R.color.c_F0EFEF));
            tv_name.setTextColor(mContext.getResources().getColor(R.color.c_666666));
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeat taps on the selected row are ignored.
                if (selectPosition == helper.getLayoutPosition()) {
                    return;
                }
                // The flags are flipped before notifyItemChanged, so the convert calls that rebind
                // these rows see the new state.
                getData().get(selectPosition).setCheck(false);
                getData().get(helper.getLayoutPosition()).setCheck(true);
                notifyItemChanged(selectPosition);
                notifyItemChanged(helper.getLayoutPosition());
                selectPosition = helper.getLayoutPosition();
                // The callback is optional and fires after the visual update.
                if (mOnSelectClassifyListener != null) {
                    mOnSelectClassifyListener.onClick(helper.getLayoutPosition());
                }
            }
        });
    }

    public void setOnSelectClassifyListener(OnSelectClassifyListener mOnSelectClassifyListener) {
        this.mOnSelectClassifyListener = mOnSelectClassifyListener;
    }
    private OnSelectClassifyListener mOnSelectClassifyListener;

    public interface OnSelectClassifyListener{
        void onClick(int position);
    }
}
