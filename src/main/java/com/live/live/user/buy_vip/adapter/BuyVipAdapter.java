/*
 * Shows purchasable VIP tiers in a RecyclerView, one row per BuyVipEntity. Each row shows the tier
 * name, the original price struck through, the discounted price and an icon. The icon is loaded
 * from the entity's URL with a fixed default image. The list is replaced as a whole through
 * setList, and a tap on a row is forwarded to the listener set with setClick, if there is one.
 */
package com.live.live.user.buy_vip.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.live.live.R;
import com.live.live.commom.entity.BuyVipEntity;
import com.live.live.commom.utils.OnItemClick;

import java.util.ArrayList;
import java.util.List;

public class BuyVipAdapter extends RecyclerView.Adapter<BuyVipAdapter.ViewHolder> {

    /**
     * Never null after construction. getItemCount calls size on it, so setList must not be given
     * null.
     */
    private List<BuyVipEntity> mList;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * May be set or cleared at any time, because the row listener reads it only when a row is
     * tapped.
     */
    private OnItemClick click;

    public void setClick(OnItemClick click) {
        this.click = click;
    }

    public BuyVipAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        mList = new ArrayList<>();
    }

    public void setList(List<BuyVipEntity> list) {
        // Keeps the caller's list itself rather than a copy, and redraws every row at once.
        mList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_purch_vip_view_2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final BuyVipEntity entity = mList.get(position);
        holder.rank_tv.setText(entity.getVipName());
        // Original price, e.g. a price of "99" gives "原价99元".
        holder.ori_price_tv.setText(String.format("原价%s元", entity.getVipPrice()));
        holder.tv_vip_price.setText(entity.getVipDisPrice());

        // A null or empty URL skips Glide and sets the default icon directly. Setting it here also
        // keeps a recycled row from showing the previous row's image.
        if (!TextUtils.isEmpty(entity.getVipUrl())) {
            // The same default drawable serves as the loading placeholder and as the image shown
            // on failure; dontAnimate skips the fade-in.
            Glide.with(mContext).load(entity.getVipUrl()).
                    placeholder(R.drawable.icon_vip_normal).
                    dontAnimate().
                    error(R.drawable.icon_vip_normal).
                    into(holder.iv_header);
        } else {
            holder.iv_header.setImageResource(R.drawable.icon_vip_normal);
        }

        // Rebuilt on every bind, so it captures this row's position and entity id.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, taps are ignored.
                if (click != null) {
                    click.click(position, entity.getId());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the row's views once per inflated row; the strike-through is set here, so it stays
     * on recycled rows.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView rank_tv, ori_price_tv, describe_tv, tv_vip_price;
        ImageView iv_header;

        ViewHolder(View view) {
            super(view);
            iv_header = view.findViewById(R.id.iv_header);
            rank_tv = view.findViewById(R.id.rank_tv);
            ori_price_tv = view.findViewById(R.id.ori_price_tv);
            tv_vip_price = view.findViewById(R.id.tv_vip_price);
            describe_tv = view.findViewById(R.id.describe_tv);
            ori_price_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
        }
    }
}
