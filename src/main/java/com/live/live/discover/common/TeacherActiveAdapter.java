/*
 * Adapter for a ListView-style AdapterView backed by a list of string-keyed maps. It inflates
 * item_discovery_hot rows and caches their child views in a holder stored as the row's tag, so
 * recycled rows skip the findViewById lookups.
 */
package com.live.live.discover.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.live.R;

import java.util.HashMap;
import java.util.List;

/**
 * The list is used as given, so changes made to it later show up only after the adapter is told
 * its data changed.
 */
public class TeacherActiveAdapter extends BaseAdapter {

    private List<HashMap<String, Object>> mList;
    private Context mContext;
    private LayoutInflater inflater;

    public TeacherActiveAdapter(List<HashMap<String, Object>> mList, Context mContext) {
        super();
        this.mList = mList;
        this.mContext = mContext;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // The position doubles as the id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // views are looked up once. Otherwise the cached holder is read back from the tag.
        if(null == convertView) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_discovery_hot, null);
            viewHolder.tv_teacher_name = (TextView) convertView.findViewById(R.id.tv_teacher_name);
            viewHolder.tv_push_time = (TextView) convertView.findViewById(R.id.tv_push_time);
            viewHolder.tv_course_title = (TextView) convertView.findViewById(R.id.tv_course_title);
            viewHolder.tv_like_count = (TextView) convertView.findViewById(R.id.tv_like_count);
            viewHolder.tv_mark_count = (TextView) convertView.findViewById(R.id.tv_mark_count);
            viewHolder.iv_main_ = (ImageView) convertView.findViewById(R.id.iv_main_);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        return convertView;
    }

    private class ViewHolder {
        TextView tv_teacher_name;
        TextView tv_push_time;
        TextView tv_course_title;
        TextView tv_like_count;
        TextView tv_mark_count;
        ImageView iv_main_;
    }

}
