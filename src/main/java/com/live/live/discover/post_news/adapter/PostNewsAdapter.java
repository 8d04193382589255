/*
 * Backs a grid of up to six attachments for a new post, either pictures or a single video, plus a
 * trailing add tile while more can be added. Pictures arrive through addItem; addVoide adds a
 * video, renders a cover frame, hands it to the hosting PostNewsActivity for compression and
 * formats the duration. Tapping the add tile opens a bottom menu that launches the Matisse picker,
 * and picks return to the hosting Activity under request code 201 or 202. The type field is set
 * from outside and decides whether cells show picture URIs or the shared video cover; it is
 * cleared when the last item is removed.
 */
package com.live.live.discover.post_news.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.live.R;
import com.live.live.commom.pop.PopBottomView;
import com.live.live.commom.utils.Glide4Engine;
import com.live.live.commom.utils.OnItemClick;
import com.live.live.commom.utils.ResourceUtils;
import com.live.live.commom.utils.T;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.commom.video.VideoCompletePlayNewActivity;
import com.live.live.discover.post_news.PostNewsActivity;
import com.live.live.discover.post_news.PreViewActivity;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PostNewsAdapter extends RecyclerView.Adapter<PostNewsAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    /**
     * Parsed URIs used for display and for the close callback; kept index-aligned with showList,
     * since every add and remove touches both lists.
     */
    private List<Uri> list;
    /**
     * The same entries as the raw strings they were added with, which is what the preview and
     * player Intents receive.
     */
    private List<String> showList;
    private PopBottomView photo_view;
    private OnItemClick listen;


    public void setListen(OnItemClick listen) {
        this.listen = listen;
    }

    /**
     * Cover frame of the most recent video; there is only one field, so every video cell shows
     * this same bitmap.
     */
    private Bitmap scaledBitmap;
    private Context mContext;

    /**
     * Duration of the most recent video as mm:ss, shown under the cover.
     */
    private String format;
    /**
     * "0" means picture mode; showPop and getItemCount treat any other value, including null, as
     * video mode.
     */
    private String type;

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The context must be a PostNewsActivity, because click handling and addVoide cast it to that
     * class, and the pickers cast it to Activity.
     */
    public PostNewsAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        this.mContext=context;
        list = new ArrayList<>();
        showList = new ArrayList<>();
    }


    public void addItem(String uri) {
        list.add(Uri.parse(uri));
        showList.add(uri);
        notifyDataSetChanged();
    }

    /**
     * The entry is added before the try block, so if reading the file fails it stays in both lists
     * without a cover or duration, and no refresh is requested.
     */
    public void addVoide(String uri) {
        list.add(Uri.parse(uri));
        showList.add(uri);
        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        try {
            metadataRetriever.setDataSource(uri);
            //获取第一帧图像的bitmap对象
            Bitmap coverBitmap = metadataRetriever.getFrameAtTime();
            // Width keeps the ratio of the first metadata value to the second while height is
            // fixed at 1000: values 720 and 1280 give 720*1000/1280 = 562.
            int left=Integer.parseInt(metadataRetriever.extractMetadata(18))* 1000/Integer.parseInt(metadataRetriever.extractMetadata(19));
            scaledBitmap = Bitmap.createScaledBitmap(coverBitmap, left, 1000, true);
            File file=ToolUtils.saveLocalBitmap(scaledBitmap,"video_fm");
            ((PostNewsActivity)mContext).doCompression(file);
            // Duration metadata is in milliseconds and integer division drops the remainder, so
            // 125900 ms becomes 125 s and formats as 02:05.
            int during= Integer.parseInt(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))/1000;
            String minute ;
            // Only single digits get a leading zero; 100 minutes or more prints three digits.
            if (String.valueOf(during/60).length()<2){
                minute="0"+String.valueOf(during/60);
            }else {
                minute=String.valueOf(during/60);
            }

            String second;
            if (String.valueOf(during%60).length()<2){
                second="0"+String.valueOf(during%60);
            }else {
                second=String.valueOf(during%60);
            }
            format = String.format("%s:%s",minute,second);
            notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                metadataRetriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Removing the last item clears type, so the add menu offers both pictures and video again.
     */
    public void removeItem(int position) {
        list.remove(position);
        showList.remove(position);
        if (list.size()==0){
            type=null;
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PostNewsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_news, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.time_tv.setVisibility(View.GONE);
        // Positions past the data are the add tile, which getItemCount appends only while more can
        // be added.
        if (position >= list.size()) {
            holder.img_ic.setImageResource(R.mipmap.ic_add_news);
            holder.close_iv.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // While the activity reports an upload in progress, new picks are refused with
                    // a toast.
                    if (((PostNewsActivity)mContext).isUpDataIng()){
                        T.showShort(mContext,"图片上传中,请等待....");
                    }else{
                        showPop(view);
                    }

                }
            });

        } else {

            // Picture mode loads each cell's own URI; otherwise the cell shows the shared video
            // cover and duration.
            if (type.equals("0")){
                holder.img_ic.setImageURI(list.get(position));
            }else{
                holder.img_ic.setImageBitmap(scaledBitmap);
                holder.time_tv.setVisibility(View.VISIBLE);
                holder.time_tv.setText(format);
            }

            holder.close_iv.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (showList!=null&&showList.size()>0){

                        // Preview opens at the tapped picture, and video playback always uses the
                        // first entry.
                        if ("0".equals(type)){
                            Intent intent = new Intent(mContext, PreViewActivity.class);
                            intent.putStringArrayListExtra("image",(ArrayList)showList);
                            intent.putExtra("position",position);
                            mContext.startActivity(intent);
                        }else{
                            Intent intent = new Intent(mContext, VideoCompletePlayNewActivity.class);
                            intent.putExtra("videoUrl",showList.get(0));
                            mContext.startActivity(intent);
                        }
                    }

                }
            });

            holder.close_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In picture mode with a listener set, removal is left to the listener, which
                    // gets the position and URI; otherwise the entry is removed here directly.
                    if (listen!=null&&"0".equals(type)){
                        listen.click(position,list.get(position));
                    }else{
                        removeItem(position);
                    }

                }
            });


        }
    }

    /**
     * The popup is created once and reused, but its options are rebuilt on each call so they
     * follow the current type.
     */
    public void showPop(View view) {
        if (photo_view == null) {
            photo_view = new PopBottomView(mContext);
        }
        List<String> temp = new ArrayList<>();
        if ("0".equals(type)){
            temp.add("图片");
        }else{
            temp.add("图片");
            temp.add("视频");
        }

        photo_view.setData(temp);
        photo_view.setListen(new PopBottomView.OnPopClickListen() {
            @Override
            public void itemClick(int position) {
                switch (position) {
                    case 0:
                        // The cap keeps the total at six: with 4 pictures already added, the
                        // picker allows 2 more.
                        openPicsSelect(6 - list.size());
                        break;
                    case 1:
                        openVoiceSelect();
                        break;
                }
            }
        });
        photo_view.showPop(view);
    }


    //选择图片
    public void openPicsSelect(int max) {
        // Matisse returns the selection to the hosting Activity's onActivityResult under request
        // code 201; the video picker below uses 202.
        Matisse.from((Activity) mContext)
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(max)
                .gridExpectedSize(ResourceUtils.dp2px(mContext, 120))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.65f)
                .imageEngine(new Glide4Engine())
                .showSingleMediaType(true)
                .forResult(201);
    }

    //选择视频
    public void openVoiceSelect() {
        Matisse.from((Activity) mContext)
                .choose(MimeType.ofVideo())
                .countable(true)
                .maxSelectable(1)
                .gridExpectedSize(ResourceUtils.dp2px(mContext, 120))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.65f)
                .imageEngine(new Glide4Engine())
                .showSingleMediaType(true)
                .forResult(202);
    }

    @Override
    public int getItemCount() {
        // Six items fill the grid with no add tile. Below that, picture mode always adds one tile,
        // while video mode shows it only when empty, so 3 pictures give 4 cells and one video
        // gives 1.
        if (list.size() >= 6) {
            return list.size();
        } else {
            if ("0".equals(type)){
                return list.size() + 1;
            }else{
                if (list.size()>0){
                    return list.size();
                }else{
                    return list.size()+1;
                }
            }

        }
    }

    /**
     * Holds the cover image, the remove icon and the duration label from the item_news layout.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView time_tv;
        ImageView img_ic,close_iv;


        ViewHolder(View view) {
            super(view);

            time_tv=view.findViewById(R.id.time_tv);
            img_ic = view.findViewById(R.id.img_ic);
            close_iv = view.findViewById(R.id.close_iv);
        }
    }
}
