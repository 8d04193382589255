/*
 * Holds a list of picture URLs and builds each fixed-height cell's ImageView in code. On bind it
 * loads the URL with GlideUtils, and on a tap it starts ImagePager with the list and the tapped
 * index.
 */
package com.live.live.live.player.replay;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.live.live.commom.utils.GlideUtils;
import com.live.live.commom.utils.ResourceUtils;
import com.live.live.live.view_watcher.ImagePager;

import java.util.ArrayList;
import java.util.List;

/**
 * The nine-cell picture grid of a post: one square-cropped picture per cell; a tap opens the
 * pictures in ImagePager at that one.
 */
public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private List<String> mList;

    public ImageAdapter(Context context, List<String> list) {
        mContext = context;
        // A null list is replaced by an empty one, so getItemCount and onBindViewHolder never see
        // null; setmList keeps the same rule.
        mList = list == null ? new ArrayList<String>() : list;
    }

    public void setmList(List<String> list) {
        mList = list == null ? new ArrayList<String>() : list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView image = new ImageView(mContext);
        int padding = ResourceUtils.dp2px(mContext, 2);
        image.setPadding(padding, padding, padding, padding);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Each cell fills the column's width and is 100 dp high, with 2 dp padding on every side
        // as the gap between pictures.
        image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResourceUtils.dp2px(mContext, 100)));
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(image) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        GlideUtils.loadImageDefult(mContext, mList.get(position), (ImageView) holder.itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pager gets a copy of the list taken at tap time, so a later setmList doesn't
                // change what it shows; the index is the position from binding.
                ImagePager.StartByImages(new ArrayList<>(mList), position, mContext);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
