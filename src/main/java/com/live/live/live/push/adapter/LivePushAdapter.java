/*
 * Backs a RecyclerView of chat room messages with a fixed header row: position 0 always shows the
 * welcome text, and every later position shows the mList entry at that position minus one. Callers
 * push messages with add, which trims the list once it grows past 50 entries, and supply the gift
 * catalogue with setGifts so gift messages can look up their image by id. Each message row reuses
 * one layout whose name, text, red-packet, gift and welcome sections are switched on by content
 * type. Tapping a red-packet row opens a PopRedPackView for that packet's id.
 */
package com.live.live.live.push.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Message;

import com.live.live.R;
import com.live.live.commom.entity.GiftEntity;
import com.live.live.commom.pop.PopRedPackView;
import com.live.live.commom.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class LivePushAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Messages in arrival order; index 0 is displayed at adapter position 1.
     */
    private List<Message> mList=new ArrayList<>();
    private LayoutInflater mInflater;

    private Context mContext;

    public LivePushAdapter(Context context){
        super();
        mInflater=LayoutInflater.from(context);
        this.mContext=context;
    }

    /**
     * Catalogue searched by setGiftValue; while it is empty, gift rows get no image loaded.
     */
    private List<GiftEntity> gifts=new ArrayList<>();

    /**
     * Replaces the reference without notifying, so gift rows that are already bound only change
     * when they are rebound.
     */
    public void setGifts(List<GiftEntity> data){
        this.gifts=data;
    }

    /**
     * The full refresh rebinds the header row at position 0 with the new text.
     */
    public void setWelcome(String s){
        this.welcome=s;
        this.notifyDataSetChanged();
    }


    public void add(List<Message> list){
        mList.addAll(list);
        // Once the list passes 50, the leading size-minus-50 elements are handed to removeAll; for
        // example, 48 held plus 5 added gives 53, and the first 3 are the ones targeted.
        if (mList.size()>50){
            mList.removeAll(mList.subList(0,mList.size()-50));
        }
        notifyDataSetChanged();
    }
    /**
     * Single-message variant with the same 50-entry trim and full refresh.
     */
    public void add(final Message message){
        mList.add(message);
        if (mList.size()>50){
            mList.removeAll(mList.subList(0,mList.size()-50));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The header type is chosen by position alone, so the header exists even when mList is
        // empty.
        if (position==0) return 0;
        else  return 1;


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Here i is the view type from getItemViewType, not a position.
        if (i==0){
            return new WelcomeVH(mInflater.inflate(R.layout.item_come_psh,viewGroup,false));
        }else return new ViewHolder(mInflater.inflate(R.layout.item_msg_psh,viewGroup,false));
    }
    private String welcome;
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Here i is the adapter position; the cast is sound because only position 0 was given type
        // 0.
        if (i==0){
            WelcomeVH vh= (WelcomeVH) viewHolder;
            vh.welcome_tv.setText(welcome);
        }else {
            ViewHolder holder= (ViewHolder) viewHolder;
        // Shift by one to skip the header row.
        final Message message=mList.get(i-1);
        String name=message.getFromName();
        MessageContent content=message.getContent();
        // Rows are recycled, so the name, welcome, content, red-packet and gift views are reset here
        // before each content type sets its own visibility.
        holder.name_tv.setVisibility(View.VISIBLE);
        // The sender name is shown with a full-width colon suffix.
        holder.name_tv.setText(name+"：");
        holder.welcome_ll.setVisibility(View.GONE);
        holder.content_tv.setVisibility(View.GONE);
        holder.red_rl.setVisibility(View.GONE);
        holder.gift_ll.setVisibility(View.GONE);
            switch (message.getContentType()){
            case custom:{
                CustomContent customContent= (CustomContent) content;
                final String type=customContent.getStringValue("type");
                final String id=customContent.getStringValue("id");
                // Custom type "0" is a red-packet row: its content string is the label, and its id
                // is passed to the popup when the row is tapped.
                if ("0".equals(type)){
                    holder.content_tv.setVisibility(View.GONE);
                    holder.red_rl.setVisibility(View.VISIBLE);
                    holder.gift_ll.setVisibility(View.GONE);
                    holder.red_name_tv.setText(customContent.getStringValue("content"));
                    // A new listener is set on every bind, replacing the one from the row's
                    // previous message, so the captured id matches this message.
                    holder.red_rl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new PopRedPackView(mContext,id).showPop(view);
                        }
                    });
                }else if ("1".equals(type)){
                    holder.content_tv.setVisibility(View.GONE);
                    holder.red_rl.setVisibility(View.GONE);
                    holder.gift_ll.setVisibility(View.VISIBLE);
                    // Custom type "1" is a gift row, whose image is looked up by id in the gift
                    // catalogue.
                    setGiftValue(id,holder.gift_iv);
                }else if ("2".equals(type)){
                    holder.content_tv.setVisibility(View.GONE);
                    holder.red_rl.setVisibility(View.GONE);
                    holder.gift_ll.setVisibility(View.GONE);
                    holder.name_tv.setVisibility(View.GONE);
                    // Custom type "2" is a join notice: the name prefix is hidden, and the sender
                    // name goes into the welcome section instead.
                    holder.welcome_ll.setVisibility(View.VISIBLE);
                    holder.user_name_tv.setText(name);
                }
                // Any other custom type keeps the reset state, so only the name line is visible.
                break;
            }
            case text:{
                TextContent textContent= (TextContent) content;
                // Text messages show their text after the name.
                holder.content_tv.setText(textContent.getText());
                holder.content_tv.setVisibility(View.VISIBLE);
                holder.red_rl.setVisibility(View.GONE);
                holder.gift_ll.setVisibility(View.GONE);
                break;
            }
            // Other content types keep only the name line from the reset.
            default:break;
            }
        }
    }

    @Override
    public int getItemCount() {
        int i=mList.size();
        // One extra item for the welcome header, so an empty list still reports 1.
        return i+1;
    }

    class WelcomeVH extends RecyclerView.ViewHolder{
        TextView welcome_tv;
        WelcomeVH(@NonNull View itemView) {
            super(itemView);
            welcome_tv = itemView.findViewById(R.id.welcome_tv);
        }
    }
    class ViewHolder extends RecyclerView.ViewHolder{
        TextView name_tv;
        TextView content_tv;
        View red_rl;
        View gift_ll;
        View welcome_ll;
        ImageView gift_iv;
        TextView red_name_tv;
        TextView user_name_tv;

        ViewHolder(View view)
        {
            super(view);
            name_tv=view.findViewById(R.id.name_tv);
            content_tv=view.findViewById(R.id.content_tv);
            red_rl=view.findViewById(R.id.red_rl);
            gift_ll=view.findViewById(R.id.gift_ll);
            welcome_ll=view.findViewById(R.id.welcome_ll);
            gift_iv=view.findViewById(R.id.gift_iv);
            red_name_tv=view.findViewById(R.id.red_name_tv);
            user_name_tv=view.findViewById(R.id.user_name_tv);
        }
    }

    /**
     * Clears messages but keeps the welcome text and the gifts, so the header still shows.
     */
    public void clear(){
        mList.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Linear search that stops at the first gift whose id equals the message id; with no match,
     * nothing is loaded into the image view.
     */
    public void setGiftValue(String id, ImageView imageView){
        for (GiftEntity e:gifts){
            if (e.getId().equals(id)){
                GlideUtils.loadImageDefult(mContext,e.getGiftUrl(),imageView);
                return;
            }
        }
    }
}
