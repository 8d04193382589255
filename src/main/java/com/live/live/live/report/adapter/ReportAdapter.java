/*
 * Lists report types in a RecyclerView and tracks a single selected position, starting at -1 for
 * none. Tapping an item stores its position and redraws the whole list, so exactly that row shows
 * as selected. The screen reads the choice through getSelect. refreshData swaps in a new list but
 * leaves the stored selection as it was.
 */
package com.live.live.live.report.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.live.live.R;
import com.live.live.commom.entity.ReportEntity;

import java.util.ArrayList;
import java.util.List;

public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ViewHolder> {
    private List<ReportEntity> mList;
    private LayoutInflater mInflater;
    private Context mContext;
    public MOnItemClickListener onItemClick;
    /**
     * Selected adapter position, or -1 when nothing has been chosen.
     */
    private int index = -1;

    public ReportAdapter(Context mContext) {
        this.mInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        mList = new ArrayList<>();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        return new ViewHolder(mInflater.inflate(R.layout.item_report_view, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
        ReportEntity entity = mList.get(i);
        viewHolder.content_tv.setText(entity.getReportName());
        // Every row has its selected state set on each bind, because recycled views would
        // otherwise keep the state of an earlier row.
        if (index == i) {
            viewHolder.itemView.setSelected(true);
        } else {
            viewHolder.itemView.setSelected(false);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Redrawing all rows is how the old selection clears: selecting row 2 and then row
                // 0 sets index to 0, and the rebind turns row 2 off.
                index = i;
                notifyDataSetChanged();
            }
        });
    }

    public int getSelect() {
        return index;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView content_tv;

        ViewHolder(View view) {
            super(view);
            content_tv = view.findViewById(R.id.content_tv);
        }
    }

    /**
     * 更新列表数据
     */
    public void refreshData(List<ReportEntity> mList) {
        // The given list is kept by reference, so ReportActivity and this adapter share the same
        // list object.
        this.mList = mList;
        notifyDataSetChanged();
    }


    /**
     * 自己定义点击事件
     */
    public interface MOnItemClickListener {
        void onItemClick(int position, Object t);
    }
}
