/*
 * Manages the picked media for publishing homework: images, or a single video, chosen by the type
 * string, with an add tile that opens a bottom pop-up and then a Matisse picker. Picked paths are
 * fed in through addItem or addVideo; addVideo also grabs a frame as cover, saves it and hands it
 * to HomeworkPublishActivity. list and showList are appended and removed together so an index
 * means the same item in both, and every change calls notifyDataSetChanged, so rows rebind with
 * current positions. Tile taps open an image preview or a video player, and the close icon reports
 * position and path to OnItemClick.
 */
package com.live.live.discover.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.live.live.R;
import com.live.live.commom.pop.PopBottomView;
import com.live.live.commom.utils.Glide4Engine;
import com.live.live.commom.utils.ResourceUtils;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.commom.video.VideoCompletePlayNewActivity;
import com.live.live.discover.circle.HomeworkPublishActivity;
import com.live.live.discover.post_news.PreViewActivity;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
* 作业发布 图片/视频选择
*/

public class HomeworkPublishOneAdapter extends RecyclerView.Adapter<HomeworkPublishOneAdapter.ViewHolder> {

    //0代表是图片上传 1代表是视频上传
    private String type;
    /**
     * Parallel copy of list, passed whole to the preview as its image list; kept index-aligned
     * with list.
     */
    private List<String> showList;

    /**
     * Created on first use in showPop and reused afterwards.
     */
    private PopBottomView photo_view;
    private LayoutInflater mInflater;
    private Context mContext;
    private List<String> list;
    private OnItemClick listen;

    /**
     * Duration text in mm:ss form, set by addVideo.
     */
    private String format;
    /**
     * Cover frame of the last video added; every video tile draws this one bitmap.
     */
    private Bitmap scaledBitmap;

    public void setListen(OnItemClick listen) {
        this.listen = listen;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * The context must be an Activity for the pickers, and a HomeworkPublishActivity for the cover
     * hand-off in addVideo, since both cast it.
     */
    public HomeworkPublishOneAdapter(Context context) {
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
     * Only the first path is used. It is added to both lists before the metadata is read, so a
     * failure while reading still leaves the video in the lists without a cover.
     */
    public void addVideo(List<String> urls){
        list.add(urls.get(0));
        showList.add(urls.get(0));
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Worked scaling: a 1920x1080 video gives a frame scaled to 1920*1000/1080 = 1777 by
            // 1000 pixels, the width truncated by integer division.
            retriever.setDataSource(urls.get(0));
            // 封面按视频宽高比缩放到高度 1000
            scaledBitmap = Bitmap.createScaledBitmap(retriever.getFrameAtTime(),
                    Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)) * 1000
                    / Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)), 1000, true);
            // The cover is saved under the name video_fm and passed to the activity through
            // addCover.
            File coverFile = ToolUtils.saveLocalBitmap(scaledBitmap,"video_fm");
            ((HomeworkPublishActivity)mContext).addCover(coverFile);

            // Duration metadata is in milliseconds and dividing by 1000 drops the fraction. For
            // 125400 ms: 125 s, min 2, sec 5, giving 02:05; one-digit values get a leading zero,
            // longer ones are kept as they are.
            int duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
            int min = duration / 60;
            int sec = duration % 60;
            format = String.format("%s:%s", String.valueOf(min).length() >= 2 ? String.valueOf(min) : "0" + String.valueOf(min), String.valueOf(sec).length() >= 2 ? String.valueOf(sec) : "0" + String.valueOf(sec));
            notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            try {
                // Runs whether or not reading succeeded, freeing the retriever's native resources.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes the same index from both lists; p must be a valid index into list.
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
        // Positions at or beyond list.size() are the add tile that getItemCount appends.
        if(position >= list.size()){
            holder.img_ic.setImageResource(R.mipmap.bg_circle_publish_add);
            holder.close_iv.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPop(v);
                }
            });
        }else{
            // Image mode loads each path; any other type shows scaledBitmap on every item. type
            // must be set before an item is bound, because equals is called on it.
            if (this.type.equals("0")) {
                Glide.with(mContext).load(list.get(position)).into(holder.img_ic);
            }else{
                holder.img_ic.setImageBitmap(scaledBitmap);
            }
            holder.close_iv.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(showList !=null && showList.size()>0){
                        // type is read again at tap time, not taken from the bind.
                        if("0".equals(HomeworkPublishOneAdapter.this.type)){
                            Intent i = new Intent(mContext, PreViewActivity.class);
                            i.putStringArrayListExtra("image", (ArrayList<String>)showList);
                            // The preview opens at the image whose tile was tapped.
                            i.putExtra("position",position);
                            mContext.startActivity(i);
                        } else{
                            Intent intent = new Intent(mContext, VideoCompletePlayNewActivity.class);
                            // Only the first path is played, matching the single item kept in
                            // video mode.
                            intent.putExtra("videoUrl",showList.get(0));
                            mContext.startActivity(intent);
                        }
                    }
                }
            });
            holder.close_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(HomeworkPublishOneAdapter.this.listen !=null){
                        // position is the bind-time index; it stays current because every change
                        // rebinds all rows.
                        HomeworkPublishOneAdapter.this.listen.click(position,HomeworkPublishOneAdapter.this.list.get(position));
                    }
                }
            });
        }
    }

    /**
     * Builds the choice list from type each time: image mode offers one entry, other modes two, so
     * index 1 (video) is reachable only outside image mode.
     */
    public void showPop(View v){
        if (photo_view == null) {
            photo_view = new PopBottomView(mContext);
        }

        List<String> popList = new ArrayList<>();
        if("0".equals(type)){
            popList.add("图片");
        } else{
            popList.add("图片");
            popList.add("视频");
        }

        photo_view.setData(popList);
        photo_view.setListen(new PopBottomView.OnPopClickListen() {
            @Override
            public void itemClick(int position) {
                switch (position){
                    case 0:
                        // The picker limit is what remains of nine: with 3 images already added,
                        // up to 6 can be picked.
                        openPicsSelect(9-list.size());
                        break;
                    case 1:
                        openVoiceSelect();
                        break;
                }
            }
        });
        photo_view.showPop(v);
    }

    //打开选图片页面
    public void openPicsSelect(int count){
        // Matisse picker for images only, with camera capture through a FileProvider authority,
        // numbered selection and originals up to 10 MB; the hosting Activity receives the result
        // under request code 201.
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

    //打开选视频页面
    public void openVoiceSelect(){
        // Same setup limited to one video; the result arrives under request code 202.
        Matisse.from((Activity) mContext)
                .choose(MimeType.ofVideo())
                .countable(true)
                .capture(true)
                .captureStrategy(
                        new CaptureStrategy(true, "com.pribenix.live.fileProvider"))
                .maxSelectable(1)
                .gridExpectedSize(
                        ResourceUtils.dp2px(mContext, 120))
                .restrictOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new Glide4Engine())
                .originalEnable(true)
                .maxOriginalSize(10)
                .showSingleMediaType(true)
                .forResult(202);
    }

    @Override
    public int getItemCount() {
        // Image mode, or no type set, always ends with an add tile: 3 images give 4 rows.
        // Otherwise the add tile shows only while the list is empty, so one video gives exactly 1
        // row and no tile to add a second.
        if("0".equals(type) || TextUtils.isEmpty(type)){
            return list.size() + 1;
        }else{
            if(list.size()==0){
                return list.size() + 1;
            }else{
                return list.size();
            }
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
