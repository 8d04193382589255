/*
 * Shows a course home list that mixes section headers and course cards in one RecyclerView. Each
 * CourseListEntity reports its own item type. The adapter uses that type to choose the layout and,
 * in convert, to decide which views to fill: headers show the head text, while cards show name,
 * cover, introduction and price.
 */
package com.live.live.home.common;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.live.R;
import com.live.live.commom.entity.CourseListEntity;
import com.live.live.commom.utils.GlideUtils;

import java.util.List;

public class CourseHomeAdapter extends BaseMultiItemQuickAdapter<CourseListEntity, BaseViewHolder> {
    public CourseHomeAdapter(@Nullable List<CourseListEntity> data) {
        super(data);
        // 1: section header, 0: course item
        addItemType(1, R.layout.item_course_home_head);
        addItemType(0, R.layout.item_course_new_two);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CourseListEntity item) {
        // Only types 1 and 0 are bound; a row of any other type is left as inflated.
        switch (helper.getItemViewType()){
            case 1:
                TextView tv_name = helper.getView(R.id.name);
                if (!TextUtils.isEmpty(item.head)) {
                    tv_name.setText(item.head);
                }else {
                    tv_name.setText("");
                }
                break;
            case 0:
                TextView tv_name_course = helper.getView(R.id.tv_name);
                ImageView iv_cover = helper.getView(R.id.iv_cover);
                TextView tv_introduction = helper.getView(R.id.tv_introduction);
                TextView tv_price = helper.getView(R.id.tv_price);

                // Every text field is either set or cleared, so recycled rows never keep another
                // item's values.
                if (!TextUtils.isEmpty(item.getName())) {
                    tv_name_course.setText(item.getName());
                }else {
                    tv_name_course.setText("");
                }
                GlideUtils.loadClassImageDefult(mContext,item.getImg(),iv_cover);
                if (!TextUtils.isEmpty(item.getContent())) {
                    tv_introduction.setText(item.getContent());
                }else {
                    tv_introduction.setText("");
                }
                // A cost of "99" shows "¥99"; a null or empty cost still shows the bare "¥" sign.
                if (!TextUtils.isEmpty(item.getCost())) {
                    tv_price.setText("¥" + item.getCost());
                }else {
                    tv_price.setText("¥");
                }
                break;
        }
    }

}
