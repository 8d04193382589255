/*
 * Holds the images picked for a homework submission, with a trailing add tile while fewer than
 * thirty are held. The add tile opens a Matisse image picker sized to the remaining room, whose
 * result goes to the hosting Activity under request code 201; paths are added through addItem.
 * list and showList stay index-aligned and every change calls notifyDataSetChanged, so each row's
 * bound position stays current. Image taps open PreViewActivity with the full list, and the close
 * icon reports the position and path to OnItemClick.
 */
package com.live.live.discover.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.live.live.R;
import com.live.live.commom.utils.Glide4Engine;
import com.live.live.commom.utils.ResourceUtils;
import com.live.live.discover.post_news.PreViewActivity;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.List;

/**
* 提交作业
*/

public class HomeworkSubmitAdapter extends RecyclerView.Adapter<HomeworkSubmitAdapter.ViewHolder> {

    /**
     * Same paths as list, in the same order; passed whole to the preview.
     */
    private List<String> showList;

    private LayoutInflater mInflater;
    private Context mContext;
    private List<String> list;
    private OnItemClick listen;

    public void setListen(OnItemClick listen) {
        this.listen = listen;
    }


    /**
     * The context must be an Activity, because openPicsSelect casts it.
     */
    public HomeworkSubmitAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        list = new ArrayList<>();
        showList = new ArrayList<>();
    }

    public void addItem(String url){
        list.add(url);
        showList.add(url);
        notifyDataSetChanged();
    }

    public void addItem(List<String> urls){
        if(urls !=null && urls.size()>0){
            for (int i = 0; i < urls.size(); i++) {
                list.add(urls.get(i));
                showList.add(urls.get(i));
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Removes index p from both lists so they stay aligned.
     */
    public void removeItem(int p){
        list.remove(p);
        showList.remove(p);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_circle_publish,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Only the last position can be past the list, and only while fewer than 30 images are
        // held.
        if(position >= list.size()){
            holder.img_ic.setImageResource(R.mipmap.bg_circle_publish_add);
            holder.close_iv.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The limit is the room left under thirty: with 27 images, up to 3 more can be
                    // picked.
                    openPicsSelect(30-list.size());
                }
            });
        }else{
            Glide.with(mContext).load(list.get(position)).into(holder.img_ic);
            holder.close_iv.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(showList !=null && showList.size()>0){
                        Intent i = new Intent(mContext, PreViewActivity.class);
                        i.putStringArrayListExtra("image", (ArrayList<String>)showList);
                        // The preview opens at the image whose tile was tapped.
                        i.putExtra("position",position);
                        mContext.startActivity(i);
                    }
                }
            });
            holder.close_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(HomeworkSubmitAdapter.this.listen !=null){
                        // position is the bind-time index, kept current by the full refresh after
                        // each change.
                        HomeworkSubmitAdapter.this.listen.click(position,HomeworkSubmitAdapter.this.list.get(position));
                    }
                }
            });
        }
    }

    //打开选图片页面
    public void openPicsSelect(int count){
        // Image-only Matisse picker with camera capture through a FileProvider authority, numbered
        // selection and originals up to 10 MB.
        Matisse.from((Activity) mContext)
                .choose(MimeType.ofImage())
                .countable(true)
                .capture(true)
                .captureStrategy(
                        new CaptureStrategy(true, "com.pribenix.live.fileProvider"))
                .maxSelectable(count)
                .gridExpectedSize(
                        ResourceUtils.dp2px(mContext, 120))
                .restrictOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new Glide4Engine())
                .originalEnable(true)
                .maxOriginalSize(10)
                .showSingleMediaType(true)
                .forResult(201);
    }



    @Override
    public int getItemCount() {
        // At 30 or more images the add tile is dropped: 29 images give 30 rows, and 30 images also
        // give 30 rows.
        if(list.size()>=30){
            return list.size();
        }else{
            return list.size() + 1;
        }
    }

    public interface OnItemClick{
        void click(int position,Object object);
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        ImageView img_ic,close_iv;
        ViewHolder(View view) {
            super(view);
            img_ic = (ImageView) view.findViewById(R.id.img_ic);
            close_iv = (ImageView) view.findViewById(R.id.close_iv);
        }
    }
}
