/*
 * ListView adapter over a list of string-keyed maps, where each row's "viewType" entry chooses the
 * layout to inflate. getItem returns that row's map, and item ids are simply positions.
 */
package com.live.live.user.base.common;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.live.R;

import java.util.HashMap;
import java.util.List;

public class ApplyTeacherAdapter extends BaseAdapter {

    private Context mContext;
    private List<HashMap<String,Object>> mList;

    private LayoutInflater inflater;

    public ApplyTeacherAdapter(List<HashMap<String,Object>> list, Context context) {
        mList = list;
        this.mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
    public View getView(int i, View view, ViewGroup viewGroup) {

        // Each map must hold an Integer under "viewType"; a missing key makes this unboxing cast
        // throw a NullPointerException.
        int viewType = (int)mList.get(i).get("viewType");

        Log.e("viewType->",""+viewType);
        // Only a null convertView is inflated, and types 1 and 2 use the same layout. A recycled
        // view is returned as it came, with nothing bound to it.
        if (view == null) {
            if (viewType == 1) {
                view=inflater.inflate(R.layout.item_left_text_right_edt,null);
            } else if (viewType == 2) {
                view = inflater.inflate(R.layout.item_left_text_right_edt,null);
            }
        }
        return view;
    }

    private class ViewHolder {
        TextView textView;
        ImageView imageView;
    }

    private class ViewHolder_Second {
        TextView textView_left;
        EditText editText_right;
    }

}
