/*
 * Shows course entries in a RecyclerView: each row gets the course image, name and description,
 * and a tap opens that course's detail through CourseInfoNet, passing the id as a string. The
 * adapter reads from a single list. setList replaces that list and addList appends to it, and each
 * then calls notifyDataSetChanged so every visible row is rebound from the current contents.
 */
package com.live.live.home.common;

import android.content.Context;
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
import com.live.live.commom.entity.CourseListEntity;
import com.live.live.commom.utils.GlideUtils;

import java.util.List;

public class HomeCourseAdapter extends RecyclerView.Adapter<HomeCourseAdapter.ViewHolder> {

    /**
     * Backing list read by position in onBindViewHolder and getItemCount; addList changes this
     * very object, so a list handed in by a caller grows along with it.
     */
    private List<CourseListEntity> mList;
    private Context mContext;
    private LayoutInflater inflater;

    public HomeCourseAdapter(List<CourseListEntity> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public HomeCourseAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent so the row gets proper layout params, but with attachToRoot
        // false because RecyclerView attaches the row itself.
        return new ViewHolder(inflater.inflate(R.layout.item_home_course, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HomeCourseAdapter.ViewHolder holder, int position) {
        final CourseListEntity map = mList.get(position);
        GlideUtils.loadClassImageDefult(mContext, map.getImg(), holder.imageView);
        // An empty or null name is written as an empty string so a recycled row does not keep the
        // previous course's text; the description below follows the same rule.
        if (!TextUtils.isEmpty(map.getName())) {
            holder.text_course.setText(map.getName());
        } else {
            holder.text_course.setText("");
        }

        if (!TextUtils.isEmpty(map.getContent())) {
            holder.text_introduce.setText(map.getContent());
        } else {
            holder.text_introduce.setText("");
        }

        // A new listener is set on every bind so the click reaches the entity now at this
        // position, captured through the final local.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseInfoNet.startCourseDetail(String.valueOf(map.getId()), mContext);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setList(List<CourseListEntity> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public void addList(List<CourseListEntity> list) {
        this.mList.addAll(list);
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView text_course;
        TextView text_introduce;
        TextView ms_tv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ms_tv = itemView.findViewById(R.id.ms_tv);
            imageView = (ImageView) itemView.findViewById(R.id.imageview_course);
            text_course = (TextView) itemView.findViewById(R.id.text_course);
            text_introduce = (TextView) itemView.findViewById(R.id.text_course_introduce);
        }
    }
}
