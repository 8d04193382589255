/*
 * Shows a RecyclerView list of course-fee entries, one row per CourseFeeEntity, with a cover
 * image, course name, order price and an optional purchase label. Callers fill the list with
 * setmList or addList, and must set an OnItemClick before the label can be tapped, because the
 * label's click handler calls it directly. Tapping the row opens course details through
 * CourseInfoNet. Tapping the label passes the row's position and entity id to that OnItemClick.
 */
package com.live.live.user.order;

import android.content.Context;
import android.graphics.Paint;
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
import com.live.live.commom.entity.CourseFeeEntity;
import com.live.live.commom.utils.GlideUtils;
import com.live.live.commom.utils.OnItemClick;

import java.util.ArrayList;
import java.util.List;

public class CourseIntroduceAdapter extends RecyclerView.Adapter<CourseIntroduceAdapter.ViewHolder> {

    private List<CourseFeeEntity> mList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater inflater;
    private OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public CourseIntroduceAdapter(Context context) {
        this.mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Keeps the passed list object itself rather than a copy, so a later addList appends into the
     * caller's list; notifyDataSetChanged then redraws every row.
     */
    public void setmList(List<CourseFeeEntity> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void addList(List<CourseFeeEntity> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CourseIntroduceAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        ViewHolder viewHolder = new ViewHolder(inflater.inflate(R.layout.item_course_introduce, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull CourseIntroduceAdapter.ViewHolder holder, final int position) {
        final CourseFeeEntity entity = mList.get(position);

        GlideUtils.loadClassImageDefult(mContext,entity.getCourseBkUrl(),holder.imageView);

        holder.text_course_title.setText(entity.getCourseName());
        holder.text_price.setText("￥" + entity.getOrderPrice());
        // The original-price view is hidden on every bind, even though the holder gives it a
        // strike-through.
        holder.text_orignal_price.setVisibility(View.GONE);

        // TextUtils.equals accepts null, so a null course type hides the yu_tv badge like any
        // value other than "2".
        if (TextUtils.equals("2",entity.getCourseType())){
            holder.yu_tv.setVisibility(View.VISIBLE);
        }else {
            holder.yu_tv.setVisibility(View.GONE);
        }
        // Order status "2" or "3" hides the label. Any other status, including null, shows it, and
        // its text comes from the course status: "2" gives 预购 and anything else gives 立即抢购.
        if(TextUtils.equals("3", entity.getOrderStatus()) || TextUtils.equals("2", entity.getOrderStatus())){
            holder.status_tv.setVisibility(View.GONE);
        } else {
            if(TextUtils.equals("2", entity.getCourseStatus())){
                // 预购
                holder.status_tv.setText("预购");
                holder.status_tv.setVisibility(View.VISIBLE);
            } else {
                // 立即抢购
                holder.status_tv.setText("立即抢购");
                holder.status_tv.setVisibility(View.VISIBLE);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CourseInfoNet.startCourseDetail(entity.getCourseId(), mContext);
            }
        });

        // Each bind sets a fresh listener, so a recycled holder does not keep the previous row's
        // handler. The position it uses is the one captured at bind time.
        holder.status_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick.click(position, mList.get(position).getId());
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply the adapter position.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView text_course_title;
        TextView text_price;
        TextView status_tv;
        TextView yu_tv;
        TextView text_orignal_price;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageview_course_introduce);
            text_course_title = (TextView) itemView.findViewById(R.id.textview_course_title);
            text_price = (TextView) itemView.findViewById(R.id.text_course_price);
            text_orignal_price = itemView.findViewById(R.id.text_original_price);
            status_tv = itemView.findViewById(R.id.status_tv);
            yu_tv = itemView.findViewById(R.id.yu_tv);
            // Puts a strike-through on the original price, so that it reads as a crossed-out old
            // price whenever it is shown.
            text_orignal_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

}
