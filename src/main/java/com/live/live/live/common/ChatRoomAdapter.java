/*
 * Backs a ListView chat panel for a live room with cn.jpush IM Message objects, always placing a
 * welcome row above them. add and clear change the shared message list and refresh, and both add
 * overloads keep only the newest 50 messages. getView resets every section of a recycled row to
 * hidden and then reveals the one that fits: the welcome text for row 0, plain text for text
 * messages, or a red packet, gift or join notice for custom messages keyed by their "type" value.
 * Gift images are found by matching a message id against the list given to setGifts, so gift rows
 * can show an image only after setGifts supplies entries.
 */
package com.live.live.live.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

public class ChatRoomAdapter extends BaseAdapter {

    /**
     * Text for the fixed first row. It is set through setWelcome and stays null until then.
     */
    private String welcom;
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Gift catalogue searched by setGiftValue. It starts empty, so gift rows load no image until
     * setGifts replaces it.
     */
    private List<GiftEntity> gifts = new ArrayList<>();

    public void setGifts(List<GiftEntity> gifts) {
        this.gifts = gifts;
    }

    /**
     * The caller's message list, modified in place by add and clear.
     */
    private List<Message> mList;

    public ChatRoomAdapter(List<Message> mList, Context mContext) {
        super();
        this.mList = mList;
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
    }

    /**
     * Appends, then trims from the front. With 48 stored and 5 added the size is 53, so subList(0,
     * 3), the three oldest messages, is removed, leaving 50.
     */
    public void add(List<Message> list) {
        mList.addAll(list);
        if (mList.size() > 50) {
            mList.removeAll(mList.subList(0, mList.size() - 50));
        }
        notifyDataSetChanged();
    }
    public void clear(){
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Single-message variant with the same 50-message cap.
     */
    public void add(Message message) {
        mList.add(message);

        if (mList.size() > 50) {
            mList.removeAll(mList.subList(0, mList.size() - 50));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One extra row holds the welcome text at index 0, so an empty message list still yields
        // one row.
        return mList.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        // Row 0 maps to the welcome string, and row i maps to message i - 1.
        return i == 0 ? welcom : mList.get(i - 1);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View rowView = view;
        final ViewHolder holder;

        // Inflates and caches views only for a new row. Recycled rows reuse the holder stored in
        // the tag.
        if (view == null) {
            holder = new ViewHolder();
            rowView = inflater.inflate(R.layout.item_live_chat_chat_content, null);
            holder.tv_content = (TextView) rowView.findViewById(R.id.tv_content);
            holder.tv_user = (TextView) rowView.findViewById(R.id.tv_user);
            holder.red_rl = rowView.findViewById(R.id.red_rl);
            holder.gift_ll = rowView.findViewById(R.id.gift_ll);
            holder.gift_iv = (ImageView) rowView.findViewById(R.id.gift_iv);
            holder.red_name_tv = (TextView) rowView.findViewById(R.id.red_name_tv);
            holder.welcome_tv = (TextView) rowView.findViewById(R.id.welcome_tv);
            holder.welcome_ll = rowView.findViewById(R.id.welcome_ll);
            holder.user_name_tv = (TextView) rowView.findViewById(R.id.user_name_tv);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        // The first row always shows the welcome text
        if (i == 0) {
            holder.tv_content.setVisibility(View.GONE);
            holder.red_rl.setVisibility(View.GONE);
            holder.gift_ll.setVisibility(View.GONE);
            holder.tv_user.setVisibility(View.GONE);

            // welcome_ll is the join-notice layout, so it is hidden here. Row 0 shows welcome_tv
            // instead.
            holder.welcome_ll.setVisibility(View.GONE);
            holder.welcome_tv.setVisibility(View.VISIBLE);
            holder.welcome_tv.setText(welcom);
        } else {

            Message message = mList.get(i - 1);
            String username = message.getFromName();
            MessageContent content = message.getContent();

            // Every section is hidden before the switch because a recycled row can still show the
            // previous message's layout. Each case then turns on only what it needs. Content types
            // other than text and custom show just the sender name.
            holder.tv_user.setText(username + "：");
            holder.tv_user.setVisibility(View.VISIBLE);
            holder.welcome_ll.setVisibility(View.GONE);
            holder.welcome_tv.setVisibility(View.GONE);
            holder.tv_content.setVisibility(View.GONE);
            holder.red_rl.setVisibility(View.GONE);
            holder.gift_ll.setVisibility(View.GONE);
            switch (message.getContentType()) {

                case text:
                    TextContent textContent = (TextContent) content;
                    holder.tv_content.setText(textContent.getText());
                    holder.tv_content.setVisibility(View.VISIBLE);
                    holder.red_rl.setVisibility(View.GONE);
                    holder.gift_ll.setVisibility(View.GONE);
                    break;
                case custom:
                    // type "0": red packet, "1": gift, "2": user joined
                    CustomContent customContent = (CustomContent) content;
                    String type = customContent.getStringValue("type");
                    final String id = customContent.getStringValue("id");

                    if ("0".equals(type)) {
                        holder.tv_content.setVisibility(View.GONE);
                        holder.red_rl.setVisibility(View.VISIBLE);
                        holder.gift_ll.setVisibility(View.GONE);

                        holder.red_name_tv.setText(customContent.getStringValue("content"));

                        // The listener is set on every bind so the popup opens with the id of the
                        // message currently in this row.
                        holder.red_rl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PopRedPackView pop = new PopRedPackView(mContext, id);
                                pop.showPop(v);
                            }
                        });
                    } else if ("1".equals(type)) {
                        holder.tv_content.setVisibility(View.GONE);
                        holder.red_rl.setVisibility(View.GONE);
                        holder.gift_ll.setVisibility(View.VISIBLE);

                        setGiftValue(id, holder.gift_iv);
                    } else if ("2".equals(type)) {
                        holder.tv_content.setVisibility(View.GONE);
                        holder.red_rl.setVisibility(View.GONE);
                        holder.gift_ll.setVisibility(View.GONE);
                        holder.tv_user.setVisibility(View.GONE);

                        holder.welcome_ll.setVisibility(View.VISIBLE);
                        holder.user_name_tv.setText(username);
                    }

                    break;
                default:
                    break;
            }
        }

        return rowView;
    }

    /**
     * Linear search for the first gift whose id equals the message id. When none matches, nothing
     * is loaded and the image view keeps whatever it held.
     */
    public void setGiftValue(String id, ImageView v) {
        for (GiftEntity g : gifts) {
            if (g.getId().equals(id)) {
                GlideUtils.loadImageDefult(mContext, g.getGiftUrl(), v);
                return;
            }
        }
    }

    private class ViewHolder {
        TextView red_name_tv;
        ImageView gift_iv;
        TextView welcome_tv;
        TextView tv_content;
        TextView tv_user;
        TextView user_name_tv;
        View red_rl;
        View gift_ll;
        View welcome_ll;
    }

    /**
     * Changes the first row's text and redraws the list.
     */
    public void setWelcome(String welcom) {
        this.welcom = welcom;
        notifyDataSetChanged();
    }
}
