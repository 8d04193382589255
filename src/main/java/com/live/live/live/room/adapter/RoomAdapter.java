/*
 * Binds course entries into grid cells that show an image, name, description and price, and opens
 * the course detail screen for the tapped entry. The list starts empty. setList swaps in a new
 * list and addList appends to the current one, and both are followed by a full
 * notifyDataSetChanged.
 */
package com.live.live.live.room.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.live.live.NET.common.CourseInfoNet;
import com.live.live.R;
import com.live.live.commom.entity.CourseListEntity;
import com.live.live.commom.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class RoomAdapter extends RecyclerView.Adapter<RoomAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<CourseListEntity> list;

    public RoomAdapter(Context mContext) {
        this.mInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        list=new ArrayList<>();
    }

    public void setList(List<CourseListEntity> list) {
        // Keeps the caller's list object itself, so a later addList appends into that same list.
        this.list = list;
        notifyDataSetChanged();
    }
    public void addList(List<CourseListEntity> list){
        // Needs a non-null list, because addAll throws NullPointerException on null.
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(mInflater.inflate(R.layout.item_live_room, viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Final so that the click listener below can capture the entry at this position.
        final CourseListEntity bean = list.get(i);
        // Each field falls back to a blank or default value when it is empty, so a recycled cell
        // never keeps text or an image from its previous entry.
        if (!TextUtils.isEmpty(bean.getImg())) {
            GlideUtils.loadClassImageDefult(mContext,bean.getImg(),viewHolder.imageView);
        } else {
            viewHolder.imageView.setImageResource(R.mipmap.ic_defalut_avatar);
        }
        if (!TextUtils.isEmpty(bean.getContent())) {
            viewHolder.content_tv.setText(bean.getContent());
        } else {
            viewHolder.content_tv.setText("");
        }
        if (!TextUtils.isEmpty(bean.getCost())) {
            // Cost is shown with a yuan sign in front; for example, cost "99" displays as "¥99".
            viewHolder.price_tv.setText("¥" + bean.getCost());
        } else {
            viewHolder.price_tv.setText("");
        }
        if (!TextUtils.isEmpty(bean.getName())) {
            viewHolder.textView.setText(bean.getName());
        } else {
            viewHolder.textView.setText("");
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry id is turned into a string for the detail launcher; for example, id 7
                // becomes "7".
                CourseInfoNet.startCourseDetail(String.valueOf(bean.getId()),mContext);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up each cell's views once, when the holder is created, so binding only has to set
     * values.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView, content_tv, price_tv;
        ImageView imageView;
        LinearLayout bottom_ll;

        ViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.tv_stand_title);
            content_tv = (TextView) view.findViewById(R.id.content_tv);
            price_tv = (TextView) view.findViewById(R.id.price_tv);
            imageView = (ImageView) view.findViewById(R.id.iv_stand_head);
            bottom_ll=(LinearLayout)view.findViewById(R.id.bottom_ll);
        }
    }
}
