/*
 * Binds each course node's name to a row and attaches a click handler that checks the host context
 * and the order status when the tap happens, not at bind time. In CourseListAct the tapped node is
 * stamped with the course sort name held here before being passed on, so whoever receives it can
 * read that name. In any host other than the two handled, a tap does nothing.
 */
package com.live.live.live.start.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.live.live.NET.common.CourseInfoNet;
import com.live.live.R;
import com.live.live.commom.entity.CourseNodeEntity;
import com.live.live.commom.utils.T;
import com.live.live.home.course.course_detail.LiveCourseDetailAct;
import com.live.live.live.start.course.CourseListAct;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists course nodes. What a tap does depends on the host: in CourseListAct it picks the node, and
 * in LiveCourseDetailAct it opens the node if the order status allows.
 */
public class LiveCourseChildAdapter extends RecyclerView.Adapter<LiveCourseChildAdapter.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<CourseNodeEntity> list;
    /**
     * Set only through the two-argument setList; the one-argument form leaves the previous name in
     * place.
     */
    private String courseSourtName;
    /**
     * Stays null until setOrderStatus is called; while null, every tap in LiveCourseDetailAct shows
     * the purchase prompt.
     */
    private String order_status;

    public LiveCourseChildAdapter(Context context) {
                this.mInflater = LayoutInflater.from(context);
                this.mContext = context;
                list = new ArrayList<>();
        }

        /**
         * Replaces the node list but keeps courseSourtName, so nodes picked afterwards get
         * whatever name was set last, or null if none was.
         */
        public void setList(List<CourseNodeEntity> list) {
                this.list = list;
                notifyDataSetChanged();
        }

        public void setList(List<CourseNodeEntity> list, String courseSourtName) {
                this.list = list;
                this.courseSourtName = courseSourtName;
                notifyDataSetChanged();
        }

        /**
         * The click handler reads order_status at tap time, so the new status applies to the next
         * tap even on rows bound earlier.
         */
        public void setOrderStatus(String status) {
                this.order_status = status;
                notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View inflate = mInflater.inflate(R.layout.item_live_course_secode, parent, false);
                return new ViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
                CourseNodeEntity bean = list.get(position);
                viewHolder.title_tv.setText(bean.getCourseNodeName());
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                if (mContext instanceof CourseListAct) {
                                        // The node entity itself is changed here, so the sort name
                                        // stays on that object in the shared list after the pick.
                                        bean.setCourseSourtName(courseSourtName);
                                        ((CourseListAct) mContext).select(bean);
                                } else if (mContext instanceof LiveCourseDetailAct) {
                                        // Only statuses "2" and "3" open the node; any other
                                        // value, including null, shows the purchase prompt.
                                        if ("3".equals(order_status) || "2".equals(order_status)) {
                                                // Loads the node's info by course id and node id,
                                                // with the host activity as context.
                                                CourseInfoNet.getInfo(bean.getCourseId(), bean.getId(), mContext);
                                        } else {
                                                T.showLong(mContext, "请购买当前课程");
                                        }

                                }
                        }
                });
        }

        @Override
        public int getItemCount() {
                return list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
                TextView title_tv;

                ViewHolder(View view) {
                        super(view);
                        title_tv = (TextView) view.findViewById(R.id.title_tv);
                }
        }
}
