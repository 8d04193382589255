/*
 * Renders first-level course categories as a single-choice list. The checked entry gets an image
 * background and blue text; the others get a flat grey background and black text. A tap moves the
 * check flag from the entry at selectPosition to the tapped one, refreshes only those two rows,
 * and reports the new position to the registered OnClassifyClickListener. The isCheck flags in the
 * data must agree with selectPosition, and setSelectPosition lets the owner keep them in step when
 * it changes the selection itself.
 */
package com.live.live.home.common;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.live.R;
import com.live.live.commom.entity.CourseClassifyEntity;

import java.util.List;

public class CourseClassifyFirstAdapter extends BaseQuickAdapter<CourseClassifyEntity, BaseViewHolder> {


    public CourseClassifyFirstAdapter(int layoutResId, @Nullable List<CourseClassifyEntity> data) {
        super(layoutResId, data);
    }

    /**
     * Index of the checked entry. It starts at 0, so the first entry is treated as selected until
     * setSelectPosition says otherwise.
     */
    private int selectPosition = 0;
    public void setSelectPosition(int position){
        // Only the index changes here; the caller must update the isCheck flags and refresh the
        // affected rows itself.
        selectPosition = position;
    }
    @Override
    protected void convert(@NonNull final BaseViewHolder helper, CourseClassifyEntity item) {
        ImageView background = helper.getView(R.id.background);
        TextView tv_name = helper.getView(R.id.tv_name);
        if (!TextUtils.isEmpty(item.getName())) {
            tv_name.setText(item.getName());
        }else {
            tv_name.setText("");
        }
        if (item.isCheck()) {
            background.setBackgroundResource(R.mipmap.bg_classify);
            tv_name.setTextColor(mContext.getResources().getColor(R.color.c_77B5FE));
        }else {
            background.setBackgroundColor(mContext.getResources().getColor(R.color.c_f6f6f6));
            tv_name.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that is already selected does nothing and fires no callback.
                if (selectPosition == helper.getLayoutPosition()) {
                    return;
                }
                // Example: with entry 0 selected, tapping row 3 unchecks 0, checks 3, rebinds both
                // rows, stores 3, and then reports position 3.
                getData().get(selectPosition).setCheck(false);
                getData().get(helper.getLayoutPosition()).setCheck(true);
                notifyItemChanged(selectPosition);
                notifyItemChanged(helper.getLayoutPosition());
                selectPosition = helper.getLayoutPosition();
                // The listener is optional; with none set, the selection still changes on screen.
                if (mOnClassifyClickListener != null) {
                    mOnClassifyClickListener.onClick(helper.getLayoutPosition());
                }
            }
        });
    }

    public void setOnClassifyClickListener(OnClassifyClickListener mOnClassifyClickListener) {
        this.mOnClassifyClickListener = mOnClassifyClickListener;
    }
    private OnClassifyClickListener mOnClassifyClickListener;

    public interface OnClassifyClickListener{
        void onClick(int position);
    }
}
