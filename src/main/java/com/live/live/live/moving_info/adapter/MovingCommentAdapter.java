/*
 * RecyclerView adapter for comments. setList replaces the backing list and redraws, and addList
 * appends to the current list. Each bind copies one CommentEntity's avatar, name, time and text
 * into a Holder whose views are looked up once at creation. The list starts empty, so nothing
 * shows until setList is called.
 */
package com.live.live.live.moving_info.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.live.R;
import com.live.live.commom.entity.CommentEntity;
import com.live.live.commom.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments under a news item: avatar, name, time and text.
 */
public class MovingCommentAdapter extends RecyclerView.Adapter<MovingCommentAdapter.Holder> {
    private final Context mContext;
    private List<CommentEntity> mList = new ArrayList<>();

    public MovingCommentAdapter(Context context) {
        mContext = context;
    }

    public void setList(List<CommentEntity> list) {
        // The given list is kept as is, not copied, so later addList calls also append to the
        // caller's list.
        mList = list;
        notifyDataSetChanged();
    }

    public void addList(List<CommentEntity> list) {
        // Appends only and sends no notify, so the new rows appear when the adapter is next
        // notified.
        mList.addAll(list);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.discover_item_moving_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        CommentEntity item = mList.get(position);
        GlideUtils.loadUuserImageDefult(mContext, item.getAvatar(), holder.avatar);
        holder.name.setText(item.getNickName());
        holder.time.setText(item.getCreatedTime());
        holder.content.setText(item.getCommentContent());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name, time, content;

        Holder(View view) {
            super(view);
            // Views are found once per holder, so binding only sets their values.
            avatar = view.findViewById(R.id.iv_avatar);
            name = view.findViewById(R.id.tv_name);
            time = view.findViewById(R.id.tv_time);
            content = view.findViewById(R.id.tv_content);
        }
    }
}
