/*
 * Supplies course categories to an AdapterView, each cell showing a category name and an image
 * loaded by Glide. getView reuses the view handed back for recycling and reads the cached
 * ViewHolder from its tag, so child views are looked up only when a cell is first inflated.
 */
package com.live.live.home.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.live.live.R;
import com.live.live.commom.entity.CourseClassifyEntity;

import java.util.List;

public class MenuAdapter extends BaseAdapter {

    private List<CourseClassifyEntity> mList;
    private Context mContext;
    private LayoutInflater inflater;

    public MenuAdapter(List<CourseClassifyEntity> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CourseClassifyEntity getItem(int i) {
        // Returns the entity itself, so callers can read the chosen category directly.
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means there is nothing to recycle: inflate item_menu, find both children
        // once, and store them in the tag for later calls.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_menu, null);
            holder.imageView = (ImageView) view.findViewById(R.id.image_meun);
            holder.textView = (TextView) view.findViewById(R.id.textview_meun);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        CourseClassifyEntity data = mList.get(i);
        String name = data.getName();
        // An empty or null name becomes an empty string so a reused cell drops the previous
        // category's label.
        if (!TextUtils.isEmpty(name)) {
            holder.textView.setText(name);
        } else {
            holder.textView.setText("");
        }
        // Loads the category image on every call, for new and recycled cells alike.
        Glide.with(mContext)
                .load(data.getImg())
                .into(holder.imageView);
        return view;
    }

    private class ViewHolder {

        ImageView imageView;
        TextView textView;
    }
}
