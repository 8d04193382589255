/*
 * Binds a user's course orders into BaseQuickAdapter rows. Each row shows the course image, order
 * number, course name and order time, plus a delivery address for gift orders, and each text
 * carries its Chinese label. The query view in each row opens CourseDataActivity for that course.
 * A missing field leaves only the label, so a recycled row never shows the previous order's value.
 */
package com.live.live.home.common;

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
import com.live.live.commom.entity.CourseListEntity;
import com.live.live.commom.utils.GlideUtils;
import com.live.live.home.course.course_detail.CourseDataActivity;

import java.util.List;

public class MyCourseDataAdapter extends BaseQuickAdapter<CourseListEntity, BaseViewHolder> {

    public MyCourseDataAdapter(int layoutResId, @Nullable List<CourseListEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final CourseListEntity item) {

        ImageView iv_avatar = helper.getView(R.id.iv_avatar);
        TextView tv_order_number = helper.getView(R.id.tv_order_number);
        TextView tv_course_name = helper.getView(R.id.tv_course_name);
        TextView tv_address = helper.getView(R.id.tv_address);
        TextView tv_order_time = helper.getView(R.id.tv_order_time);
        TextView tv_query = helper.getView(R.id.tv_query);

        GlideUtils.loadClassImageDefult(mContext, item.getImg(), iv_avatar);
        if (!TextUtils.isEmpty(item.getOrderNo())) {
            tv_order_number.setText("订单号：" + item.getOrderNo());
        } else {
            tv_order_number.setText("订单号：");
        }
        if (!TextUtils.isEmpty(item.getName())) {
            tv_course_name.setText("课程：" + item.getName());
        } else {
            tv_course_name.setText("课程：");
        }
        // Only an isGiveGift of exactly 1 shows the address; any other value uses INVISIBLE, which
        // keeps the view's space in the layout either way.
        if (item.getIsGiveGift() == 1) {
            tv_address.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.getAddress())) {
                tv_address.setText("地址：" + item.getAddress());
            } else {
                tv_address.setText("地址：");
            }
        } else {
            tv_address.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(item.getCreateTime())) {
            tv_order_time.setText("订单时间：" + item.getCreateTime());
        } else {
            tv_order_time.setText("订单时间：");
        }

        // The listener is set on tv_query directly rather than through addOnClickListener, and it
        // is rebound each time so it captures the current item; the course id goes in the courseId
        // extra as a string.
        tv_query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CourseDataActivity.class);
                intent.putExtra("courseId", String.valueOf(item.getId()));
                mContext.startActivity(intent);
            }
        });
    }
}
