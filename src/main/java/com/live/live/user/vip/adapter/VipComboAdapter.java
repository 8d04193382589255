/*
 * Binds each VIP package entry to one list row, setting its name, price and a selected or
 * unselected look from the entry's check flag. The adapter only reads the entries, so whatever
 * changes the check flag must ask the list to redraw before the new look appears.
 */
package com.live.live.user.vip.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.live.R;
import com.live.live.commom.entity.VipComboEntity;

import java.util.List;

public class VipComboAdapter extends BaseQuickAdapter<VipComboEntity,BaseViewHolder> {

    public VipComboAdapter(int layoutResId, @Nullable List<VipComboEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, VipComboEntity item) {
        ConstraintLayout cl_root = helper.getView(R.id.cl_root);
        TextView tv_account = helper.getView(R.id.tv_name);
        TextView tv_unit = helper.getView(R.id.tv_unit);
        TextView tv_price = helper.getView(R.id.tv_price);
        // Rows are recycled, so an empty name still writes an empty string; skipping that would
        // leave the previous row's name on screen.
        if (!TextUtils.isEmpty(item.getVipName())){
            tv_account.setText(item.getVipName());
        }else{
            tv_account.setText("");
        }
        tv_price.setText(String.valueOf(item.getVipPrice()));
        // Both branches set the background and all three text colors, so a recycled row never
        // keeps the other state's style.
        if (item.isCheck()){
            cl_root.setBackgroundResource(R.drawable.bg_vip_combo_selected);
            tv_account.setTextColor(mContext.getResources().getColor(R.color.c_4E3321));
            tv_price.setTextColor(mContext.getResources().getColor(R.color.c_4E3321));
            tv_unit.setTextColor(mContext.getResources().getColor(R.color.c_4E3321));
        }else{
            cl_root.setBackgroundResource(R.drawable.bg_vip_combo);
            tv_account.setTextColor(mContext.getResources().getColor(R.color.c_DFC27F));
            tv_price.setTextColor(mContext.getResources().getColor(R.color.c_DFC27F));
            tv_unit.setTextColor(mContext.getResources().getColor(R.color.c_DFC27F));
        }
    }
}
