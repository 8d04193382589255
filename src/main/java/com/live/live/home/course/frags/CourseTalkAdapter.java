/*
 * Binds course comments to rows showing creator, time, text and a star rating. setList replaces
 * the list, while addList appends to the current one for paged loading; each call refreshes the
 * entire view through notifyDataSetChanged.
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

public class CourseTalkAdapter extends RecyclerView.Adapter<CourseTalkAdapter.ViewHolder> {

    private List<CourseCommentEntity> nums = new ArrayList<>();
    private LayoutInflater mInflater;

    private Context mContext;


    public CourseTalkAdapter(Context context) {
        super();
        this.mInflater = LayoutInflater.from(context);
        mContext = context;
    }


    public void setList(List<CourseCommentEntity> list) {
        // Keeps the caller's list object itself, so a later addList appends into that same list;
        // it must be non-null, since getItemCount calls size on it.
        nums = list;
        notifyDataSetChanged();
    }

    public void addList(List<CourseCommentEntity> list) {
        nums.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_course_talk, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CourseCommentEntity entity = nums.get(position);
        holder.time_tv.setText(entity.getCreatedTime());
        holder.content_tv.setText(entity.getCommentContent());
        // The rating is parsed from a string, so a non-numeric value throws NumberFormatException
        // during binding; "4", for example, lights stars 0 to 3.
        int num = Integer.parseInt(entity.getCommentNumber());
        // Reset every star so recycled rows don't keep a previous rating
        for (int i = 0; i < holder.stars_ll.getChildCount(); i++) {
            holder.stars_ll.getChildAt(i).setSelected(i < num);
        }
        holder.name_tv.setText(entity.getCreatedBy());
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout stars_ll;
        TextView name_tv;
        TextView time_tv;
        TextView content_tv;

        ViewHolder(View convertView) {
            super(convertView);
            stars_ll = (LinearLayout) convertView.findViewById(R.id.stars_ll);
            name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            time_tv = (TextView) convertView.findViewById(R.id.time_tv);
            content_tv = (TextView) convertView.findViewById(R.id.content_tv);
        }
    }

    @Override
    public int getItemCount() {
        return nums.size();
    }


}
