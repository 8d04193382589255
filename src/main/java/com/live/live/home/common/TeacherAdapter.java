/*
 * Lists lecturers in a RecyclerView, each row showing a notice, a description, an avatar, and the
 * lecturer's card name after a 讲师 (lecturer) label. Tapping a row starts TeacherInfoAct with the
 * lecturer's id in the lector_id extra. Rows read from a single list. setList swaps that list out
 * and addList appends to it, and each is followed by notifyDataSetChanged so all rows rebind.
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
import com.live.live.commom.entity.LectorEntity;
import com.live.live.commom.utils.GlideUtils;
import com.live.live.live.teacher_info.TeacherInfoAct;

import java.util.List;

public class TeacherAdapter extends RecyclerView.Adapter<TeacherAdapter.ViewHolder> {

    private List<LectorEntity> mList;
    private Context mContext;
    private LayoutInflater inflater;

    public TeacherAdapter(List<LectorEntity> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public TeacherAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        return new ViewHolder(inflater.inflate(R.layout.item_teacher, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TeacherAdapter.ViewHolder holder, int position) {
        final LectorEntity entity = mList.get(position);
        // Unlike the avatar, these texts get no empty check; whatever the entity holds is passed
        // to setText as is.
        holder.text_livetime.setText(entity.getNotice());
        holder.text_introduce.setText(entity.getContent());
        holder.text_info.setText("讲师：" + entity.getCardName());
        // The else branch sets the default avatar explicitly so a recycled row with no avatar does
        // not keep the previous lecturer's picture.
        if (!TextUtils.isEmpty(entity.getAvatar())){
            GlideUtils.loadUuserImageDefult(mContext, entity.getAvatar(), holder.imageView);
        }else {
            holder.imageView.setImageResource(R.mipmap.ic_defalut_avatar);
        }
        // Rebound on every bind so the tap opens the lecturer now shown in this row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TeacherInfoAct.class);
                intent.putExtra("lector_id", entity.getId());
                mContext.startActivity(intent);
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

    public void setList(List<LectorEntity> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * Appends into the current list object, which is the caller's own list from the constructor or
     * setList, then rebinds every row.
     */
    public void addList(List<LectorEntity> list) {
        this.mList.addAll(list);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView text_info;
        TextView text_livetime;
        TextView text_introduce;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageview_teacher);
            text_info = (TextView) itemView.findViewById(R.id.text_teacher_info);
            text_introduce = (TextView) itemView.findViewById(R.id.text_teacher_introduce);
            text_livetime = (TextView) itemView.findViewById(R.id.text_teacher_livetime);
        }
    }
}
