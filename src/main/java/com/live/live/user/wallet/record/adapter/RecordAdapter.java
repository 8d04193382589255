/*
 * RecyclerView adapter for income or withdrawal records, switched by the type string set through
 * setType. Income rows show a plus-signed amount in yuan with the creation time; withdrawal rows
 * show a minus-signed amount with the insert time and a status label. setList swaps the backing
 * list, while addList appends a page to it.
 */
package com.live.live.user.wallet.record.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.live.live.R;
import com.live.live.commom.entity.AmountRecordEntity;

import java.util.ArrayList;
import java.util.List;

public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Starts as an empty ArrayList; setList stores the caller's list object itself, so addList
     * later appends into that same object.
     */
    private List<AmountRecordEntity> list;
    /**
     * Null until setType; any value but "0" binds as a withdrawal row.
     */
    private String type;

    public RecordAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;

        list = new ArrayList<>();
    }

    public void setList(List<AmountRecordEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addList(List<AmountRecordEntity> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so layout params from the row XML apply.
        ViewHolder holder = new ViewHolder(mInflater.inflate(R.layout.item_single_line_with_tow, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AmountRecordEntity entity = list.get(position);
        if ("0".equals(type)) {
            holder.tv_left.setText("+"+entity.getAmount() + "元");
            holder.tv_right.setText(entity.getCreatedTime());
            holder.tv_state.setVisibility(View.GONE);
        } else {
            holder.tv_left.setText("-"+entity.getAmount() + "元");
            holder.tv_right.setText(entity.getInsertTime());
            holder.tv_state.setVisibility(View.VISIBLE);

            // State "1" is in progress, "2" succeeded, "3" and "4" failed, and an empty or null
            // state also shows failure; any other code sets no text.
            if(!TextUtils.isEmpty(entity.getState())){
                if("1".equals(entity.getState())){
                    holder.tv_state.setText("提现中");
                }else if("2".equals(entity.getState())){
                    holder.tv_state.setText("提现成功");
                }else if("3".equals(entity.getState())){
                    holder.tv_state.setText("提现失败");
                }else if("4".equals(entity.getState())){
                    holder.tv_state.setText("提现失败");
                }
            }else{
                holder.tv_state.setText("提现失败");
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_left, tv_right;
        TextView tv_state;

        ViewHolder(View itemView) {
            super(itemView);
            tv_left = (TextView) itemView.findViewById(R.id.tv_left);
            tv_right = (TextView) itemView.findViewById(R.id.tv_right);
            tv_state = (TextView) itemView.findViewById(R.id.tv_state);
        }
    }

    public void setType(String type) {
        this.type = type;
    }
}
