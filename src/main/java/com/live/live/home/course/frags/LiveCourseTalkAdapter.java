/*
 * Binds a list of course comments to rows showing author, time, text and a star rating. The list
 * starts empty, setList swaps in the caller's list and addList appends to whatever list is
 * current, each followed by a full refresh.
 */
package com.live.live.home.course.frags;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.live.live.R;
import com.live.live.commom.entity.CourseCommentEntity;

import java.util.ArrayList;
import java.util.List;

public class LiveCourseTalkAdapter extends RecyclerView.Adapter<LiveCourseTalkAdapter.ViewHolder> {

    private Context mContext;
    private List<CourseCommentEntity> nums = new ArrayList<>();
    private LayoutInflater mInflater;

    public LiveCourseTalkAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    /**
     * The caller's list is kept by reference, so a later addList appends into that same list
     * object.
     */
    public void setList(List<CourseCommentEntity> nums) {
        this.nums = nums;
        notifyDataSetChanged();
    }

    public void addList(List<CourseCommentEntity> nums) {
        this.nums.addAll(nums);
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public LiveCourseTalkAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_live_course_talk, parent, false);
        LiveCourseTalkAdapter.ViewHolder holder = new LiveCourseTalkAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull LiveCourseTalkAdapter.ViewHolder holder, int position) {
        CourseCommentEntity entity = nums.get(position);
        holder.time_tv.setText(entity.getCreatedTime());
        holder.content_tv.setText(entity.getCommentContent());
        // The rating is the comment number parsed as an integer, e.g. "4" selects the first four
        // star children; a non-numeric value throws NumberFormatException during binding.
        int s = Integer.parseInt(entity.getCommentNumber());
        // recycled holders may still carry stars from a previous item
        for (int i = 0; i < holder.stars_ll.getChildCount(); i++) {
            holder.stars_ll.getChildAt(i).setSelected(i < s);
        }
        holder.name_tv.setText(entity.getCreatedBy());
    }

    @Override
    public int getItemCount() {
        // Zero before the first setList because the field starts as an empty list.
        return nums.size();
    }

    /**
     * Caches the four child views of an item so binding skips repeated findViewById calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout stars_ll;
        TextView name_tv;
        TextView time_tv;
        TextView content_tv;
        ViewHolder(View itemView) {
            super(itemView);
            stars_ll = itemView.findViewById(R.id.stars_ll);
            name_tv = itemView.findViewById(R.id.name_tv);
            time_tv = itemView.findViewById(R.id.time_tv);
            content_tv = itemView.findViewById(R.id.content_tv);
        }
    }
}
