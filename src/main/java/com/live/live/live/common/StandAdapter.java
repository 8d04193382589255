/*
 * ListView adapter that shows one item_live_fragment_stand row per map in the given list. getView
 * inflates a row once and caches its title, image and more-button views in a ViewHolder stored as
 * the view's tag. On every call it attaches a click listener to the more button that opens a
 * BottomShowUpDialog. No field of the maps is written into the row.
 */
package com.live.live.live.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.live.live.R;
import com.live.resoucelib.commom.ui.BottomShowUpDialog;

import java.util.HashMap;
import java.util.List;

public class StandAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    private List<HashMap<String, Object>> mList;
    public StandAdapter(List<HashMap<String, Object>> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
        // The inflater is obtained from the context's layout inflater system service.
        this.inflater = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }
    @Override
    public int getCount() {
        return mList.size();
    }
    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final ViewHolder holder;
        // A new row is inflated only when no recycled view is offered. Otherwise the cached holder
        // is taken from the tag.
        if (null == convertView) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_live_fragment_stand, null);
            holder.textView = (TextView) view.findViewById(R.id.tv_stand_title);

            holder.imageView = (ImageView) view.findViewById(R.id.iv_stand_head);
            holder.iv_show_more=view.findViewById(R.id.iv_show_more);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The listener is set on each call, so a recycled row gets a fresh one. The dialog is
        // built from the parent's context rather than mContext.
        holder.iv_show_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BottomShowUpDialog(parent.getContext()).show();
            }
        });
        return view;
    }
    private class ViewHolder {
        TextView lecture;
        TextView textView;
        ImageView imageView;
        LinearLayout iv_show_more;
    }
}
