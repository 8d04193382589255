/*
 * Renders a live room's course introduction in a RecyclerView from a list of maps, one map per
 * row. Each map's "viewtype" entry picks the layout: HEADERVIEW for the header, IMAGEVIEW for an
 * image row and BOTTOMVIEW for the footer. Only image rows are bound, by loading the map's "image"
 * value with Glide. Header and footer rows are static layouts.
 */
package com.live.live.live.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.live.live.R;

import java.util.HashMap;
import java.util.List;

/**
 * 直播间课程介绍
 **/
public class LiveCourseIntroduceAdapter extends RecyclerView.Adapter<LiveCourseIntroduceAdapter.ViewHolder> {

    private Context context;
    private List<HashMap<String, Object>> mList;

    public LiveCourseIntroduceAdapter(List<HashMap<String, Object>> mList, Context context) {
        this.mList = mList;
        this.context = context;
    }

    /**
     * Row type values stored under VIEWTYPE in each map. They work out to 1, 2 and 3.
     */
    public static final int HEADERVIEW = 1;//头部
    public static final int IMAGEVIEW = HEADERVIEW + 1;//图片布局
    public static final int BOTTOMVIEW = IMAGEVIEW + 1;//底部
    public static final String VIEWTYPE = "viewtype";


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;
        if (viewType == HEADERVIEW) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_live_course_introduce_head, parent, false);
            viewHolder = new HeaderHolder(view);
        } else if (viewType == IMAGEVIEW) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_live_course_introduce_images, parent, false);
            viewHolder = new ImageHolder(view);
        } else if (viewType == BOTTOMVIEW) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_live_course_introduce_bottom, parent, false);
            viewHolder = new BottomHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Header and footer holders have nothing to bind.
        if (holder instanceof ImageHolder) {
            ImageHolder imageHolder = (ImageHolder) holder;
            HashMap<String, Object> hashMap = mList.get(position);
            // Whatever object sits under "image" is handed to Glide as the load source.
            Glide.with(context).load(hashMap.get("image")).into(imageHolder.iv_unkonw);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class HeaderHolder extends ViewHolder {

        public HeaderHolder(View view) {
            super(view);
        }
    }

    public class ImageHolder extends ViewHolder {
        ImageView iv_unkonw;

        public ImageHolder(View view) {
            super(view);
            iv_unkonw = (ImageView) view.findViewById(R.id.iv_unkonw);
        }
    }

    public class BottomHolder extends ViewHolder {
        public BottomHolder(View view) {
            super(view);
        }
    }

    /**
     * The VIEWTYPE value is unboxed to int, so each map must hold an Integer under that key.
     */
    @Override
    public int getItemViewType(int position) {
        return (int) mList.get(position).get(VIEWTYPE);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {


        public ViewHolder(View view) {
            super(view);
        }
    }
}
