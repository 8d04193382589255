/*
 * Shows purchasable courses with a cover, a title, a price label, and an action button whose text
 * depends on whether the course is free. Tapping the row opens CourseDetailAct for logged-in
 * users. Tapping the button asks for confirmation in a PopDialogView and, after a login check,
 * hands the position and course id to the OnItemClick set by the owner. The list starts empty;
 * setmList swaps in a new list and addList appends to the current one.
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

import com.live.live.R;
import com.live.live.commom.entity.CourseListEntity;
import com.live.live.commom.pop.PopDialogView;
import com.live.live.commom.utils.GlideUtils;
import com.live.live.commom.utils.OnItemClick;
import com.live.live.commom.utils.T;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.home.course.course_detail.CourseDetailAct;

import java.util.ArrayList;
import java.util.List;

public class CourseIntroduceAdapter extends RecyclerView.Adapter<CourseIntroduceAdapter.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView text_course_title;
        TextView text_price;
        TextView status_tv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageview_course_introduce);
            text_course_title = itemView.findViewById(R.id.textview_course_title);
            text_price = itemView.findViewById(R.id.text_course_price);
            status_tv = itemView.findViewById(R.id.status_tv);
        }
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Used only by the purchase confirmation, so it must be set before a user can confirm a
     * purchase.
     */
    private OnItemClick onItemClick;
    private LayoutInflater inflater;
    /**
     * Starts as an empty list, so the adapter shows zero rows until data arrives, and addList
     * works even before setmList.
     */
    private List<CourseListEntity> mList = new ArrayList<>();
    private Context mContext;

    /**
     * Returns the entry at the given position directly; a position outside the list throws an
     * IndexOutOfBoundsException.
     */
    public CourseListEntity getItem(int position) {
        return mList.get(position);
    }


    public CourseIntroduceAdapter(Context mContext) {
        this.mContext = mContext;
        inflater=(LayoutInflater)this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setmList(List<CourseListEntity> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    public void addList(List<CourseListEntity> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_course_introduce,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final CourseListEntity course = mList.get(position);
        GlideUtils.loadClassImageDefult(mContext,course.getImg(),holder.imageView);
        holder.text_course_title.setText(course.getName());
        if (!TextUtils.isEmpty(course.getCost())) {
            // A cost of "0" shows the free label, a cost of "25" shows "¥25", and a null or empty
            // cost leaves the price blank.
            if ("0".equals(course.getCost())) {
                holder.text_price.setText("免费");
            }else {
                holder.text_price.setText("¥" + course.getCost());
            }
        }else {
            holder.text_price.setText("");
        }
        // Only an isFree value of exactly "1" picks the claim label; any other value, including
        // null, shows the buy label.
        if ("1".equals(course.getIsFree())) {
            holder.status_tv.setText("立即领取");
        }else {
            holder.status_tv.setText("立即抢购");
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The no-argument checkLogin only chooses the branch; when it fails, the user just
                // sees a toast.
                if (ToolUtils.checkLogin()) {
                    Intent intent = new Intent(mContext, CourseDetailAct.class);
                    // The id is looked up again at click time and passed as a string extra.
                    intent.putExtra("id",String.valueOf(mList.get(position).getId()));
                    mContext.startActivity(intent);
                }else {
                    T.showShort(mContext, "请登录");
                }
            }
        });

        holder.status_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PopDialogView(mContext).setTitle("确认购买课程?")
                        .setSureBtn("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The adapter buys nothing itself. It only reports the position
                                // and id once the user confirms and this login check passes.
                                if (ToolUtils.checkLogin(true, mContext)) {
                                    onItemClick.click(position,mList.get(position).getId());
                                }
                            }
                        }).showPop(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the row position rather than the course.
        return position;
    }
}
