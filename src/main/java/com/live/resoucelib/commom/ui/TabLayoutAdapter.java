/*
 * RecyclerView adapter that shows one tab per title string and highlights the position last passed
 * to select, which starts at 0. Taps on a tab's frame are reported by position to the
 * ItemClickListener.
 */
package com.live.resoucelib.commom.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.live.resoucelib.R;

public class TabLayoutAdapter extends RecyclerView.Adapter<TabLayoutAdapter.ViewHolder> {

    private String[] title;
    private Context context;

    private int select;

    public TabLayoutAdapter(String[] title, Context context) {
        this.title = title;
        this.context = context;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_only_for_tab, null));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Every bind first resets the unselected style because holders are recycled. Without the
        // reset, a holder that once showed the selected tab would keep its bold text and visible
        // icon.
        holder.textView.setText(title[position]);
        holder.textView.setTextColor(Color.parseColor("#858585"));
        holder.textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        holder.iv_fish.setVisibility(View.INVISIBLE);
        // With select at 2 and four titles, position 2 is bold with its icon shown, while
        // positions 0, 1 and 3 keep the default look.
        if (position == select) {
            holder.textView.setTextColor(Color.parseColor("#323232"));
            holder.textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            holder.iv_fish.setVisibility(View.VISIBLE);
        }

        // title is fixed for the adapter's life, so the position captured at bind time still
        // matches the tapped tab.
        holder.ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null)
                    mItemClickListener.onItemClick(position);
            }
        });

    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public int getItemCount() {
        // title must be non-null; its length is the tab count.
        int count = 0;
        count = title.length;
        return count;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;
        private LinearLayout ly;
        ImageView iv_fish;


        public ViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.tv_tab);
            ly = view.findViewById(R.id.ly_frame);
            iv_fish = view.findViewById(R.id.iv_fish);
        }
    }

    public void select(int i) {
        // notifyDataSetChanged rebinds every item, so the previous tab loses its highlight. A
        // position outside the titles leaves no tab highlighted.
        this.select = i;
        notifyDataSetChanged();
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    private ItemClickListener mItemClickListener;

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }
}
