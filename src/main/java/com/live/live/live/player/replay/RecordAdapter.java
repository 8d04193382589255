/*
 * Shows a list of recorded videos, one row each with the teacher's avatar and name, the time and
 * the video title. setmList replaces the data and addmList extends it, and both redraw the whole
 * list. A tap on a row opens CoursePlayAct with that recording's details. A tap on the info_rl
 * area opens the teacher's profile instead.
 */
package com.live.live.live.player.replay;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.live.R;
import com.live.live.commom.entity.VideoRecordEntity;
import com.live.live.commom.utils.GlideUtils;
import com.live.live.home.course.play.CoursePlayAct;
import com.live.live.live.teacher_info.TeacherInfoAct;

import java.util.ArrayList;
import java.util.List;

public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Starts empty, so getItemCount returns 0 before any data arrives.
     */
    private List<VideoRecordEntity> mList = new ArrayList<>();
    private LayoutInflater inflater;

    public RecordAdapter(Context context) {
        this.mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Keeps the caller's list object itself rather than a copy. A later addmList therefore appends
     * into that same list, and the caller's own changes appear on the next redraw.
     */
    public void setmList(List<VideoRecordEntity> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }
    /**
     * Appends after the current items, but notifyDataSetChanged rebinds every row, not just the
     * new ones.
     */
    public void addmList(List<VideoRecordEntity> mList) {
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecordAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates item_video_record without attaching it, because RecyclerView adds the view
        // itself.
        View view = inflater.inflate(R.layout.item_video_record, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecordAdapter.ViewHolder viewHolder, int i) {
        // Listeners below capture this entry. They are set anew on every bind, so a recycled
        // holder always opens the recording it now shows.
        VideoRecordEntity recordEntity = mList.get(i);
        viewHolder.tv_teacher_name.setText(recordEntity.getLectorName());
        GlideUtils.loadUuserImageDefult(mContext, recordEntity.getAvator(), viewHolder.iv_teacher_head);
        viewHolder.tv_push_time.setText(recordEntity.getCreateTime());
        viewHolder.tv_course_title.setText(recordEntity.getVideoName());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CoursePlayAct receives the title, the original video URL as path, the course id
                // and the lector id.
                Intent intent = new Intent(mContext, CoursePlayAct.class);
                intent.putExtra("title", recordEntity.getVideoName());
                intent.putExtra("path", recordEntity.getOrigUrl());
                intent.putExtra("id", recordEntity.getCourseId());
                intent.putExtra("lector_id", recordEntity.getLectorId());
                mContext.startActivity(intent);
            }
        });
        // info_rl is found on every bind rather than cached in the holder. Its own listener takes
        // taps in that area and sends only the lector id to TeacherInfoAct.
        viewHolder.itemView.findViewById(R.id.info_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, TeacherInfoAct.class);
                intent.putExtra("lector_id", recordEntity.getLectorId());
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * Looks up the row's child views once per inflated layout, so binding needs no repeated
     * searches.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_teacher_name;
        TextView tv_push_time;
        TextView tv_course_title;
        ImageView iv_teacher_head;
        View video_rl;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_teacher_name = itemView.findViewById(R.id.tv_teacher_name);
            tv_push_time = itemView.findViewById(R.id.tv_push_time);
            tv_course_title = itemView.findViewById(R.id.tv_course_title);
            iv_teacher_head = itemView.findViewById(R.id.iv_teacher_head);
            video_rl = itemView.findViewById(R.id.video_rl);
        }
    }
}
