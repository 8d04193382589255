package com.live.live.discover.common;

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
import com.live.live.commom.entity.LiveInfoEntity;
import com.live.live.commom.utils.GlideUtils;

import java.util.List;

/**
 * Plain RecyclerView adapter with one course card per LiveInfoEntity. The list reference is held
 * as given, so setList and addList change exactly what is shown.
 */
public class CasualAdapter extends RecyclerView.Adapter<CasualAdapter.ViewHolder> {
    private Context mContext;
    private LayoutInflater inflater;
    private List<LiveInfoEntity> mList;

    public CasualAdapter(List<LiveInfoEntity> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
        // The inflater is fetched once from the constructor context. Rows are inflated through it
        // with attachToRoot false, as RecyclerView requires.
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_discover_introduce, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // entity is final so the click listener captures the item bound at this position.
        final LiveInfoEntity entity = mList.get(position);
        holder.text_course.setText(entity.getCourseName());
        GlideUtils.loadClassImageDefult(mContext, entity.getRoomBkUrl(), holder.imageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseInfoNet.startCourseDetail(entity.getCourseId(), mContext);
            }
        });
        // An empty price, or one that parses to 0 (for example "0.00"), shows the free label. Any
        // other number shows the paid label.
        if (TextUtils.isEmpty(entity.getOriPrice()) || Double.valueOf(entity.getOriPrice()) == 0) {
            holder.text_introduce.setText("免费");
        } else {
            holder.text_introduce.setText("收费");
        }
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes when items are inserted before it.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView text_course;
        TextView text_introduce;

        public ViewHolder(@NonNull View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_stand_head);
            text_course = view.findViewById(R.id.tv_discover_introduce_title);
            text_introduce = view.findViewById(R.id.course_type_tv);
        }
    }


    public void setList(List<LiveInfoEntity> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    /**
     * Appends to the held list in place and redraws every row, so the list given to the
     * constructor or setList must be mutable.
     */
    public void addList(List<LiveInfoEntity> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

}
