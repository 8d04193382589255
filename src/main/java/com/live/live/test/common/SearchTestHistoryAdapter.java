/*
 * Binds each search-history keyword to a row that shows the text and has a delete icon, and
 * forwards taps on the icon and on the whole row to one optional SearchListen. Both callbacks read
 * the holder's layout position at tap time, not at bind time, so they report where the row is
 * after the list changes. With no listener set, taps do nothing.
 */
package com.live.live.test.common;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.live.R;

import java.util.List;

/**
 * 搜索历史记录列表
 */
public class SearchTestHistoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Set through setListen at any time and read on each tap, so a later call replaces the earlier
     * target.
     */
    private SearchListen listen;

    public SearchTestHistoryAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        TextView mTextView = helper.getView(R.id.tv_search_history);
        ImageView mImageView = helper.getView(R.id.delete_iv);
        mTextView.setText(item);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listen != null) {
                    listen.delete(helper.getLayoutPosition());
                }

            }
        });
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listen != null) {
                    listen.click(helper.getLayoutPosition(), item);
                }
            }
        });
    }


    public interface SearchListen {
        void delete(int position);

        void click(int position, String keyWord);
    }

    public void setListen(SearchListen listen) {
        this.listen = listen;
    }
}
