/*
 * Shows the documents attached to a homework post, each with name, size and an icon picked from
 * the URL suffix, followed by one footer row that opens the system file picker. getItemViewType
 * splits positions into entries (type 0) below list.size() and the footer (type 1) at list.size(),
 * and onCreateViewHolder and onBindViewHolder branch on that same split. Entries are added through
 * addItem and removed through removeItem, each followed by notifyDataSetChanged.
 */
package com.live.live.discover.common;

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
import com.live.live.commom.entity.HomeworkFileEntity;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.discover.circle.HomeworkPublishActivity;

import java.util.ArrayList;
import java.util.List;

/**
* 作业发布 附件列表
*/

public class HomeworkPublishTwoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Attached files in display order; the footer is not stored here.
     */
    private List<HomeworkFileEntity> list;
    private OnItemClick listen;

    public void setListen(OnItemClick listen) {
        this.listen = listen;
    }

    public HomeworkPublishTwoAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        list = new ArrayList<>();
    }

    public void addItem(HomeworkFileEntity homeworkFileEntity){
        list.add(homeworkFileEntity);
        notifyDataSetChanged();
    }

    /**
     * A null or empty list is ignored without a refresh.
     */
    public void addItem(List<HomeworkFileEntity> files){
        if(files !=null && files.size()>0){
            for (int i = 0; i < files.size(); i++) {
                list.add(files.get(i));
            }
            notifyDataSetChanged();
        }
    }

    /**
     * p must be an entry index below list.size(); the footer cannot be removed this way.
     */
    public void removeItem(int p){
        list.remove(p);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 files, positions 0 and 1 are entries and position 2 is the footer.
        if (position < list.size()){
            return 0;
        }
        return 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each view type gets its own layout and holder class, so a footer holder is never handed
        // to an entry position.
        if(viewType == 0){
            return new ViewHolder(mInflater.inflate(R.layout.item_homework_publish_two,parent,false));
        }
        return new FooterViewHolder(mInflater.inflate(R.layout.item_homework_publish_two_footer, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder class decides the branch, which agrees with getItemViewType because each type
        // creates its own holder class.
        if(holder instanceof ViewHolder){
            HomeworkFileEntity item = list.get(position);
            // Empty strings are written explicitly so a recycled row does not keep the previous
            // file's name.
            if(!TextUtils.isEmpty(item.getName())){
                ((ViewHolder)holder).tv_name.setText(item.getName());
            }else {
                ((ViewHolder)holder).tv_name.setText("");
            }

            // Suffixes are compared by exact string. Any other suffix, or an empty URL, leaves the
            // icon background cleared.
            ((ViewHolder)holder).iv_icon.setBackgroundResource(0);
            if(!TextUtils.isEmpty(item.getUrl())){
                if("pdf".equals(ToolUtils.getFileSuffix(item.getUrl()))){
                    ((ViewHolder)holder).iv_icon.setBackgroundResource(R.mipmap.icon_pdf);
                }
                if("doc".equals(ToolUtils.getFileSuffix(item.getUrl()))){
                    ((ViewHolder)holder).iv_icon.setBackgroundResource(R.mipmap.icon_word);
                }
                if("docx".equals(ToolUtils.getFileSuffix(item.getUrl()))){
                    ((ViewHolder)holder).iv_icon.setBackgroundResource(R.mipmap.icon_word);
                }
                if("xls".equals(ToolUtils.getFileSuffix(item.getUrl()))){
                    ((ViewHolder)holder).iv_icon.setBackgroundResource(R.mipmap.icon_excel);
                }
                if("xlsx".equals(ToolUtils.getFileSuffix(item.getUrl()))){
                    ((ViewHolder)holder).iv_icon.setBackgroundResource(R.mipmap.icon_excel);
                }
            }

            // The size string is shown exactly as stored, with no formatting; an empty one clears
            // the view.
            if(!TextUtils.isEmpty(item.getSize())){
                ((ViewHolder)holder).tv_size.setText(item.getSize());
            }else {
                ((ViewHolder)holder).tv_size.setText("");
            }
        }else {
            // The context is cast to HomeworkPublishActivity, so the picked file returns to that
            // activity under request code 1; the adapter must be built with such an activity.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The wildcard type keeps the main type field valid while EXTRA_MIME_TYPES
                    // narrows the choices; CATEGORY_OPENABLE limits results to items that can be
                    // opened as a stream.
                    Intent intent=new Intent(Intent.ACTION_GET_CONTENT);
                    // 选择 pdf / word / excel 文件
                    intent.setType("*/*");
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/pdf",
                            "application/msword",
                            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                            "application/vnd.ms-excel",
                            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"});
                    // 设置类别
                    intent.addCategory(Intent.CATEGORY_OPENABLE);

                    ((HomeworkPublishActivity)mContext).startActivityForResult(intent,1);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Always one more than the entries, so the footer appears even with no files.
        return list.size() + 1;
    }

    public interface OnItemClick{
        void click(int position,Object object);
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView iv_icon;
        private TextView tv_name,tv_size;
        ViewHolder(View view) {
            super(view);
            iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_size = (TextView) view.findViewById(R.id.tv_size);
        }
    }

    /**
     * Has no bound views; its click listener is attached in onBindViewHolder.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        FooterViewHolder(View view) {
            super(view);
        }
    }
}
