/*
 * Grid adapter over a list of maps. The list's size sets the cell count and getItem returns the
 * map at a position, but getView builds each cell as a placeholder image only. A recycled view is
 * returned unchanged, so every cell shows the same placeholder whatever its position.
 */
package com.live.live.discover.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.live.live.R;
import com.live.live.commom.utils.ResourceUtils;

import java.util.HashMap;
import java.util.List;

/**
 * The video grid's cells: one cover per item (the placeholder cover while items carry no data).
 */
public class WatchAdapter extends BaseAdapter {
    private final List<HashMap<String, Object>> mList;
    private final Context mContext;

    public WatchAdapter(List<HashMap<String, Object>> list, Context context) {
        mList = list;
        mContext = context;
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
        if (convertView == null) {
            ImageView cover = new ImageView(mContext);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cover.setImageResource(R.drawable.icon_default_image);
            // AbsListView.LayoutParams matches a list-type parent. -1 fills the column width, and
            // the height is a fixed 100 dp converted to pixels.
            cover.setLayoutParams(new AbsListView.LayoutParams(-1, ResourceUtils.dp2px(mContext, 100)));
            convertView = cover;
        }
        return convertView;
    }
}
