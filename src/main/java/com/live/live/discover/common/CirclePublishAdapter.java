/*
 * Backs the media grid of a publish screen: each added path becomes a thumbnail tile, and while
 * there is room a trailing add tile opens a bottom menu that launches the Matisse picker. The type
 * field picks the mode, "0" for images only and any other value for video, and it steers the item
 * count, the binding, the menu and the tap action, so setType must be called before the first
 * bind. Picker results go to the host activity under request codes 201 and 202, and addItem and
 * addVideo append paths to the grid.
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
import com.live.live.discover.circle.CirclePublishActivity;
import com.live.live.discover.post_news.PreViewActivity;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CirclePublishAdapter extends RecyclerView.Adapter<CirclePublishAdapter.ViewHolder> {

    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * Paths in the order added; its size decides whether a position is a media tile or the add
     * tile.
     */
    private List<String> list;
    /**
     * Kept in step with list by every add and remove, and handed to the preview screen.
     */
    private List<String> showList;
    /**
     * Created on first use and then reused, with its data and listener replaced on each show.
     */
    private PopBottomView photo_view;
    private String type;
    /**
     * Cover frame of the added video; in video mode every media tile shows this one bitmap.
     */
    private Bitmap scaledBitmap;
    /**
     * Duration of the added video as minutes and seconds, filled by addVideo.
     */
    private String format;

    public CirclePublishAdapter(Context mContext) {
        mInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        list = new ArrayList<>();
        showList = new ArrayList<>();
    }

    private OnItemClick listen;
    public void setListen(OnItemClick listen) {
        this.listen = listen;
    }

    public void setType(String type){
        this.type = type;
    }

    public String getType(){
        return type;
    }

    /**
     * Each mutator ends with notifyDataSetChanged, which rebinds every row so the positions
     * captured by the click listeners in onBindViewHolder stay current.
     */
    public void addItem(String str){
        list.add(str);
        showList.add(str);
        notifyDataSetChanged();
    }

    public void addItem(List<String> str){
        // A null or empty list is ignored and triggers no refresh.
        if(str != null && str.size()>0){
            for(int i=0;i<str.size();i++){
                list.add(str.get(i));
                showList.add(str.get(i));
            }
            notifyDataSetChanged();
        }

    }

    /**
     * Expects a non-empty list and uses only its first path; the path is added before the metadata
     * is read, so it stays in both lists even if reading fails.
     */
    public void addVideo(List<String> str){
        list.add(str.get(0));
        showList.add(str.get(0));
        MediaMetadataRetriever media =new MediaMetadataRetriever();
        try{
            // Everything from here to the refresh can throw, including the number parsing and the
            // cast of the context to CirclePublishActivity; any exception is printed and the
            // remaining steps are skipped.
            media.setDataSource(str.get(0));
            Bitmap bitmap =media.getFrameAtTime();
            int width = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));     //宽度
            // With these, a 1920x1080 video gives a 1777x1000 cover, since 1920*1000/1080
            // truncates to 1777.
            int height = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));     //高度
            // Scale the cover frame to a height of 1000 while keeping the aspect ratio
            scaledBitmap = Bitmap.createScaledBitmap(bitmap, width * 1000 / height, 1000, true);
            // The scaled frame is saved under a time-stamped name and the file is handed to the
            // host activity as the cover.
            File temp = ToolUtils.saveLocalBitmap(scaledBitmap,"video_fm_"+System.currentTimeMillis());
            ((CirclePublishActivity)mContext).addCover(temp);
            int duration =Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));     //播放时长
            int time = duration / 1000;
            // The millisecond duration is cut to whole seconds, then minutes and seconds are each
            // left-padded with 0 to two digits: 125000 ms gives 125 s, so "02:05"; 3725 s gives
            // "62:05", as minutes are not capped.
            format = String.format("%s:%s",String.valueOf(time / 60).length() >= 2 ? String.valueOf(time / 60):"0"+String.valueOf(time / 60),String.valueOf(time % 60).length() >= 2 ? String.valueOf(time % 60):"0"+String.valueOf(time % 60));
            notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            try {
                // Release is attempted on every path, so the retriever is freed even after an
                // exception above.
                media.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes the same index from both lists; an index outside list throws.
     */
    public void removeItem(int position){
        list.remove(position);
        showList.remove(position);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(mInflater.inflate(R.layout.item_circle_publish, viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        // Positions past the end of list belong to the add tile, which getItemCount appends only
        // while there is room.
        if(position >= list.size()){
            viewHolder.img_ic.setImageResource(R.mipmap.bg_circle_publish_add);
            viewHolder.close_iv.setVisibility(View.GONE);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPop(v);
                }
            });
        }else{
            // Image mode loads each path through Glide; any other mode reuses the cover bitmap
            // made by addVideo.
            if(type.equals("0")){
                Glide.with(mContext).load(list.get(position)).into(viewHolder.img_ic);
            }else{
                viewHolder.img_ic.setImageBitmap(scaledBitmap);
            }

            viewHolder.close_iv.setVisibility(View.VISIBLE);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preview opens at the tapped image. The cast holds because showList is
                    // created as an ArrayList.
                    if(showList != null && showList.size()>0){
                        if("0".equals(type)) {
                            Intent intent = new Intent(mContext, PreViewActivity.class);
                            intent.putStringArrayListExtra("image", (ArrayList<String>) showList);
                            intent.putExtra("position", position);
                            mContext.startActivity(intent);
                        }else{
                            Intent intent = new Intent(mContext, VideoCompletePlayNewActivity.class);
                            intent.putExtra("videoUrl", showList.get(0));
                            mContext.startActivity(intent);
                        }
                    }
                }
            });

            // Only reports the position and its path to the listener; nothing here removes the
            // tile.
            viewHolder.close_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listen!= null){
                        listen.click(position,list.get(position));
                    }
                }
            });
        }
    }

    /**
     * Builds the menu for the current mode, with one entry in image mode and two otherwise; entry
     * 0 opens the image picker and entry 1 the video picker.
     */
    public void showPop(View view){
        if(photo_view == null){
            photo_view = new PopBottomView(mContext);
        }

        List<String> dataList = new ArrayList<>();
        if("0".equals(type)){
            dataList.add("图片");
        }else{
            dataList.add("图片");
            dataList.add("视频");
        }


        photo_view.setData(dataList);

        photo_view.setListen(new PopBottomView.OnPopClickListen() {
            @Override
            public void itemClick(int position) {
                switch (position){
                    case 0:
                        // The limit is what remains of nine: with 4 paths held, up to 5 more may
                        // be picked.
                        openPicsSelect(9-list.size());
                        break;
                    case 1:
                        openVoiceSelect();
                        break;
                }
            }
        });
        photo_view.showPop(view);
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_ic;
        ImageView close_iv;
        ViewHolder(View view) {
            super(view);
            img_ic =  view.findViewById(R.id.img_ic);
            close_iv = view.findViewById(R.id.close_iv);
        }
    }


    /**
     * 开启选择图片
     *
     * @param max
     */
    public void openPicsSelect(int max) {
        // Requires mContext to be an Activity, because the picker starts from it and returns its
        // result there under request code 201.
        Matisse.from((Activity) mContext)
                .choose(MimeType.ofImage())
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.pribenix.live.fileProvider"))
                .maxSelectable(max)
                .gridExpectedSize(ResourceUtils.dp2px(mContext, 120))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new Glide4Engine())
                .originalEnable(true)
                .maxOriginalSize(10)
                .showSingleMediaType(true)
                .forResult(201);
    }


    /**
     *开启视频选择
     */
    public void openVoiceSelect() {
        // Opens the same picker limited to videos, one at a time, with results under request code
        // 202.
        Matisse.from((Activity) mContext)
                .choose(MimeType.ofVideo())
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.pribenix.live.fileProvider"))
                .maxSelectable(1)
                .gridExpectedSize(ResourceUtils.dp2px(mContext, 120))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new Glide4Engine())
                .originalEnable(true)
                .maxOriginalSize(10)
                .showSingleMediaType(true)
                .forResult(202);
    }

    /**
     * Nine or more paths show no add tile; image mode otherwise adds one, and video mode adds one
     * only while empty. So image mode with 3 paths gives 4, and video mode gives 1 with either 0
     * or 1 path.
     */
    @Override
    public int getItemCount() {
        if(list.size()>=9){
            return list.size();
        }else if("0".equals(type)){
            return list.size()+1;
        }else{
            if (list.size()<=0){
                return list.size()+1;
            }else{
                return list.size();
            }
        }
    }

    /**
     * Callback for the close button, receiving the tile position and its path.
     */
    public interface OnItemClick{
        void click(int i,Object data);
    }
}
