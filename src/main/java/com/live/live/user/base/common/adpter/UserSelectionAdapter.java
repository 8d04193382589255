/*
 * Binds a caller-held list of maps to rows inflated from item_user_selection, reusing the row view
 * when the ListView offers one.
 */
package com.live.live.user.base.common.adpter;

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
 * Menu rows of the user tab; each entry holds "str" (its text) and "icon" (a drawable id).
 */
public class UserSelectionAdapter extends BaseAdapter {

    private final List<HashMap<String, Object>> mList;
    private final LayoutInflater inflater;

    public UserSelectionAdapter(List<HashMap<String, Object>> list, Context context) {
        mList = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_user_selection, parent, false);
        }
        ((TextView) view.findViewById(R.id.tv_name)).setText((String) mList.get(i).get("str"));
        ((ImageView) view.findViewById(R.id.iv_icon)).setImageResource((Integer) mList.get(i).get("icon"));
        return view;
    }
}
