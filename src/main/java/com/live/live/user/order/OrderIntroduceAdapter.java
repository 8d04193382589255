/*
 * Binds each CourseListEntity of the order list to a row showing the cover image, order number,
 * course name, optional gift address, order time and paid amount. Each text line keeps its label
 * and leaves the value blank when the field is empty or null.
 */
package com.live.live.user.order;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.live.R;
import com.live.live.commom.entity.CourseListEntity;
import com.live.live.commom.utils.GlideUtils;

import java.util.List;

public class OrderIntroduceAdapter extends BaseQuickAdapter<CourseListEntity, BaseViewHolder> {

    public OrderIntroduceAdapter(int layoutResId, @Nullable List<CourseListEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CourseListEntity item) {
        ImageView avatarIv =  helper.getView(R.id.iv_avatar);
        TextView orderNumberTv = helper.getView(R.id.tv_order_number);
        TextView courseNameTv = helper.getView(R.id.tv_course_name);
        TextView addressTv = helper.getView(R.id.tv_address);
        TextView orderTimeTv = helper.getView(R.id.tv_order_time);
        TextView priceTv = helper.getView(R.id.tv_price);

        GlideUtils.loadClassImageDefult(mContext,item.getImg(),avatarIv);
        if (!TextUtils.isEmpty(item.getOrderNo())){
            orderNumberTv.setText(String.format("订单号：%s",item.getOrderNo()));
        }else {
            orderNumberTv.setText("订单号：");
        }

        if (!TextUtils.isEmpty(item.getName())){
            courseNameTv.setText(String.format("课程：%s",item.getName()));
        }else {
            courseNameTv.setText("课程：");
        }

        // The address line appears only when isGiveGift is 1. Otherwise it becomes INVISIBLE,
        // which still takes up its space in the row layout.
        if (item.getIsGiveGift()==1){
            addressTv.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.getAddress())){
                addressTv.setText(String.format("地址：%s",item.getAddress()));
            }else {
                addressTv.setText("地址：");
            }
        }else {
            addressTv.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(item.getCreateTime())){
            orderTimeTv.setText(String.format("订单时间：%s",item.getCreateTime()));
        }else {
            orderTimeTv.setText("订单时间：");
        }


        // The span starts at index 3, just after the three-character label 实付款, so the ¥ sign and
        // the cost are red while the label keeps the default color.
        SpannableString ss2 = new SpannableString("实付款¥"+item.getCost());
        ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), 3, ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置文本的颜色
        priceTv.setText(ss2);
    }
}
