/*
 * Binds each NewsEntity to a list row, filling in the cover image, title, read count and creation
 * time; the row layout is chosen by the caller through layoutResId.
 */
package com.live.live.news.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.live.R;
import com.live.live.commom.entity.NewsEntity;
import com.live.live.commom.utils.GlideUtils;

import java.util.List;

/**资讯列表
 */

public class NewsInnerAdapter extends BaseQuickAdapter<NewsEntity, BaseViewHolder> {

    public NewsInnerAdapter(int layoutResId, @Nullable List<NewsEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, NewsEntity item) {
        ImageView iv_cover = helper.getView(R.id.iv_cover);
        TextView tv_content = helper.getView(R.id.tv_content);
        TextView tv_count = helper.getView(R.id.tv_count);
        TextView tv_date = helper.getView(R.id.tv_date);

        // Cover loading is delegated to GlideUtils with the item's cover value.
        GlideUtils.loadImageDefult(mContext,item.getCover(),iv_cover);

        // Title and time fall back to "" when empty, so recycled rows never show the previous
        // item's text.
        if (!TextUtils.isEmpty(item.getTitle())){
            tv_content.setText(item.getTitle());
        }else {
            tv_content.setText("");
        }
        // The read count is shown after a fixed label and two spaces, with no empty check.
        tv_count.setText("阅读  "+item.getReadCount());
        if (!TextUtils.isEmpty(item.getCreatedTime())){
            String time = item.getCreatedTime();
            tv_date.setText(time);
        }else {
            tv_date.setText("");
        }
    }
}
