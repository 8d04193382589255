/*
 * Feeds a RecyclerView with live-room records, one item_live_fragment_stand row per
 * LiveListEntity.RecordsBean. setList swaps in a new list and addList appends to the current one,
 * and each is followed by a full refresh. onBindViewHolder fills the cover, host name, title and
 * an excerpt from the HTML overview. Tapping a row either starts a player screen directly,
 * choosing the activity by the record's dev value, or hands the record to
 * CourseInfoNet.getIsBuyLive when it carries a course id. Tapping the bottom strip opens a
 * PopBottomView with host, category and price lines.
 */
package com.live.live.live.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.live.live.NET.common.CourseInfoNet;
import com.live.live.R;
import com.live.live.commom.entity.LiveListEntity;
import com.live.live.commom.pop.PopBottomView;
import com.live.live.commom.utils.GlideUtils;
import com.live.live.live.player.PlayerActivity;
import com.live.live.live.portrait.PortraitActivity;

import java.util.ArrayList;
import java.util.List;

public class LiveAdapter extends RecyclerView.Adapter<LiveAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Backing list. It starts empty so getItemCount and addList work before setList is called.
     * After setList it is the caller's own list object, so addList appends into that same list.
     */
    private List<LiveListEntity.RecordsBean> list;

    public LiveAdapter(Context mContext) {
        this.mInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        list = new ArrayList<>();
    }

    /**
     * Replaces the whole data set and redraws every row rather than computing a diff.
     */
    public void setList(List<LiveListEntity.RecordsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addList(List<LiveListEntity.RecordsBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_live_fragment_stand, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final LiveListEntity.RecordsBean bean = list.get(position);
        // A record without a cover URL gets the bundled default image, so a recycled row never
        // keeps the previous record's cover.
        if (!TextUtils.isEmpty(bean.getCourseBkUrl())) {
            GlideUtils.loadClassImageDefult(mContext, bean.getCourseBkUrl(), holder.imageView);
        } else {
            holder.imageView.setImageResource(R.mipmap.ic_defalut_avatar);
        }
        holder.teacher_tv.setText(bean.getCardName());
        // A record with no course id gets the generic title 课程 instead of its course name.
        if (TextUtils.isEmpty(bean.getCourseId())) {
            holder.textView.setText("课程");
        } else {
            holder.textView.setText(bean.getCourseName());
        }
        if (!TextUtils.isEmpty(bean.getCourseOverview())) {
            String s = bean.getCourseOverview();
            // Shows only the text of the first paragraph. For "<p>Intro</p><p>More</p>" start is 3
            // and end is 8, giving "Intro". If no closing tag follows, the excerpt runs to the end
            // of the string. An overview with no <p> at all shows an empty description.
            if (s.contains("<p>")) {
                int start = s.indexOf("<p>") + 3;
                int end = s.indexOf("</p>", start);
                String substring = s.substring(start, end < 0 ? s.length() : end);
                holder.ms_tv.setText(substring);
            } else {
                holder.ms_tv.setText("");
            }
        } else {
            holder.ms_tv.setText("");
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a course id the room opens straight away. A dev value of "0" selects
                // PlayerActivity, and any other value, including null, selects PortraitActivity.
                // The id, name and course id go along as intent extras.
                if (TextUtils.isEmpty(bean.getCourseId())) {
                    Intent intent;
                    if ("0".equals(bean.getDev())) {
                        intent = new Intent(mContext, PlayerActivity.class);
                    } else {
                        intent = new Intent(mContext, PortraitActivity.class);
                    }
                    intent.putExtra("id", bean.getId());
                    intent.putExtra("name", bean.getCourseName());
                    intent.putExtra("course_id", bean.getCourseId());
                    mContext.startActivity(intent);
                } else {
                    // With a course id, what happens next is left to CourseInfoNet.getIsBuyLive,
                    // which receives the same fields plus the context.
                    CourseInfoNet.getIsBuyLive(bean.getId(), bean.getCourseId(), bean.getCourseName(), bean.getDev(), mContext);
                }
            }
        });
        holder.bottom_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopBottomView popView = new PopBottomView(mContext);
                if (TextUtils.isEmpty(bean.getCourse_id())) {
                    popView.setTitle("课程");
                } else {
                    popView.setTitle(bean.getCourseName());
                }
                List<String> list = new ArrayList<>();
                // Host, category and price are read from the adapter's list at the position
                // captured when this row was bound, not from bean.
                list.add("主播：" + LiveAdapter.this.list.get(position).getCardName());
                list.add("分类：" + LiveAdapter.this.list.get(position).getCourseSortName());
                // incomeType must be a numeric string. A positive value is shown as the price, and
                // zero or below shows 免费.
                int incomeType1 = Integer.parseInt(LiveAdapter.this.list.get(position).getIncomeType());
                list.add("收费：" + (incomeType1 > 0 ? String.valueOf(incomeType1) : "免费"));
                popView.setData(list);
                popView.showPop(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's child views once per inflated row so binding does not repeat
     * findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView ms_tv;
        TextView textView;
        TextView teacher_tv;
        ImageView imageView;
        LinearLayout iv_show_more;
        View bottom_ll;

        ViewHolder(View itemView) {
            super(itemView);
            ms_tv = itemView.findViewById(R.id.ms_tv);
            textView = itemView.findViewById(R.id.tv_stand_title);
            teacher_tv = itemView.findViewById(R.id.teacher_tv);
            imageView = itemView.findViewById(R.id.iv_stand_head);
            iv_show_more = itemView.findViewById(R.id.iv_show_more);
            bottom_ll = itemView.findViewById(R.id.bottom_ll);
        }
    }
}
