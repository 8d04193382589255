/*
 * Shows course records from LiveListEntity in a RecyclerView. Each row gets the course name, a
 * background image loaded through GlideUtils, and the first paragraph of the HTML overview.
 * Tapping a row opens a player screen directly, or, when the record belongs to a course, passes
 * its details to CourseInfoNet.getIsBuyLive. The adapter keeps the list it is given: setList swaps
 * in a new list, addList appends to the current one, and both redraw every row.
 */
package com.live.live.home.common;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.live.NET.common.CourseInfoNet;
import com.live.live.R;
import com.live.live.commom.entity.LiveListEntity;
import com.live.live.commom.utils.GlideUtils;
import com.live.live.live.player.PlayerActivity;
import com.live.live.live.portrait.PortraitActivity;

import java.util.List;

public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.ViewHolder> {

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView ms_tv;
        ImageView imageView;
        TextView text_course;
        TextView text_introduce;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ms_tv = itemView.findViewById(R.id.ms_tv);
            imageView = itemView.findViewById(R.id.imageview_course);
            text_course = itemView.findViewById(R.id.text_course);
            text_introduce = itemView.findViewById(R.id.text_course_introduce);
        }
    }

    private LayoutInflater inflater;
    /**
     * Holds the caller's list reference, so addList appends into whichever list was last passed to
     * the constructor or to setList.
     */
    private List<LiveListEntity.RecordsBean> mList;
    private Context mContext;

    public CourseAdapter(List<LiveListEntity.RecordsBean> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
        inflater=(LayoutInflater)this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public CourseAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CourseAdapter.ViewHolder(inflater.inflate(R.layout.item_course,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull CourseAdapter.ViewHolder holder, final int position) {
        final LiveListEntity.RecordsBean record = mList.get(position);
        holder.text_course.setText(record.getCourseName());
        GlideUtils.loadClassImageDefult(mContext,record.getCourseBkUrl(),holder.imageView);
        // Overviews that are null, empty or have no "<p>" tag clear the excerpt, which also wipes
        // text left over from a recycled row.
        if (!TextUtils.isEmpty(record.getCourseOverview())) {
            String course = record.getCourseOverview();
            if (course.contains("<p>")) {
                // show the text of the first paragraph only
                int start = course.indexOf("<p>")+3;
                int end = course.indexOf("</p>", start);
                // Example: "<p>Intro</p><p>More</p>" gives start 3 and end 8, so the row shows
                // "Intro". When no "</p>" follows the tag, the rest of the string is shown.
                holder.ms_tv.setText(end >= 0 ? course.substring(start, end) : course.substring(start));
            }else {
                holder.ms_tv.setText("");
            }
        }else {
            holder.ms_tv.setText("");
        }
        // The introduce line is always hidden in this list.
        holder.text_introduce.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A record without a course id goes straight to playback. A record with a course
                // id goes through CourseInfoNet.getIsBuyLive with the same fields instead.
                if (TextUtils.isEmpty(record.getCourseId())) {
                    Intent intent;
                    // Only a dev value of exactly "0" picks PlayerActivity; any other value,
                    // including null, opens PortraitActivity.
                    if ("0".equals(record.getDev())) {
                        intent = new Intent(mContext,PlayerActivity.class);
                    }else {
                        intent = new Intent(mContext,PortraitActivity.class);
                    }
                    intent.putExtra("id",record.getId());
                    intent.putExtra("name",record.getCourseName());
                    // On this branch course_id is always null or empty, because the branch runs
                    // only for records without a course id.
                    intent.putExtra("course_id",record.getCourseId());
                    mContext.startActivity(intent);
                }else {
                    CourseInfoNet.getIsBuyLive(record.getId(),record.getCourseId(),record.getCourseName(),record.getDev(),mContext);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setList(List<LiveListEntity.RecordsBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void addList(List<LiveListEntity.RecordsBean> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the row position rather than the record.
        return position;
    }
}
