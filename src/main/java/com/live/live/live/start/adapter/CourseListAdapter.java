/*
 * Lists courses as expandable rows whose nested list shows the course's nodes through
 * LiveCourseChildAdapter. Expansion is kept on each CourseEntity as isSelect, and nodes load
 * lazily. The first expand of a course with no nodes asks the host CourseListAct to fetch them
 * with getChild(id, position). The host then passes them back through setChildData, and the rebind
 * that follows shows the row expanded. Later expands reuse the stored nodes without fetching
 * again.
 */
package com.live.live.live.start.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.live.R;
import com.live.live.commom.entity.CourseEntity;
import com.live.live.commom.entity.CourseNodeEntity;
import com.live.live.live.start.course.CourseListAct;

import java.util.ArrayList;
import java.util.List;

public class CourseListAdapter extends RecyclerView.Adapter<CourseListAdapter.ViewHolder> {

    private Context mContext;
    private List<CourseEntity> list;
    private LayoutInflater mInflater;

    public CourseListAdapter(Context context) {
                this.mInflater = LayoutInflater.from(context);
                this.mContext = context;
                list = new ArrayList<>();
        }

        public void setList(List<CourseEntity> list) {
                this.list = list;
                notifyDataSetChanged();
        }

        /**
         * Stores the fetched nodes on the course at position and rebinds all rows; since the click
         * already set isSelect, that bind opens the row. position must still be valid in the
         * current list.
         */
        public void setChildData(List<CourseNodeEntity> list, int position) {
                this.list.get(position).setEntities(list);
                notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View inflate = mInflater.inflate(R.layout.item_course_first, parent, false);
                return new ViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
                CourseEntity entity = list.get(position);
                viewHolder.title_tv.setText(entity.getCourseName());
                // The arrow's selected state mirrors the expanded state (isSelect with loaded
                // nodes), and the click handler reads it back through v.isSelected().
                viewHolder.child_iv.setSelected(entity.isSelect() && entity.getEntities() != null);

                // A course counts as expanded only when it is selected and its nodes are loaded; a
                // selected course still waiting for its fetch stays collapsed.
                if (entity.isSelect() && entity.getEntities() != null) {
                        viewHolder.child_rv.setVisibility(View.VISIBLE);
                        putData(entity, viewHolder);
                } else {
                        viewHolder.child_rv.setVisibility(View.GONE);
                }


                // Collapsing clears isSelect. Expanding sets isSelect before any fetch so that
                // setChildData's rebind opens the row. The cast requires the adapter's context to
                // be a CourseListAct.
                viewHolder.child_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                                if (v.isSelected()) {
                                        viewHolder.child_rv.setVisibility(View.GONE);
                                        viewHolder.child_iv.setSelected(false);
                                        // The list entry is updated as well as the views, so a
                                        // recycled or rebound row stays collapsed.
                                        list.get(position).setSelect(false);
                                } else {
                                        list.get(position).setSelect(true);
                                        if (list.get(position).getEntities() == null) {
                                                ((CourseListAct) mContext).getChild(list.get(position).getId(), position);
                                        } else {
                                                viewHolder.child_rv.setVisibility(View.VISIBLE);
                                                viewHolder.child_iv.setSelected(true);
                                                putData(list.get(position), viewHolder);
                                        }
                                }
                        }
                });

        }

        /**
         * Layout manager and nested adapter are created once per holder and reused afterwards;
         * each call only swaps in the course's nodes and sort name.
         */
        public void putData(CourseEntity entity, ViewHolder viewHolder) {


                if (viewHolder.child_rv.getLayoutManager() == null) {
                        viewHolder.child_rv.setLayoutManager(new LinearLayoutManager(mContext));
                }

                if (viewHolder.child_rv.getAdapter() == null) {
                        viewHolder.child_rv.setAdapter(new LiveCourseChildAdapter(mContext));
                }
                ((LiveCourseChildAdapter) viewHolder.child_rv.getAdapter()).setList(entity.getEntities(), entity.getCourseSourtName());
        }

        @Override
        public int getItemCount() {
                return list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
                TextView title_tv;
                ImageView child_iv;
                RecyclerView child_rv;

                ViewHolder(View view) {
                        super(view);
                        title_tv = (TextView) view.findViewById(R.id.title_tv);
                        child_iv = (ImageView) view.findViewById(R.id.child_iv);
                        child_rv = view.findViewById(R.id.child_rv);
                }
        }
}
