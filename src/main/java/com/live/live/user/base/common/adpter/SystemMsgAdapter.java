/*
 * Binds each system message to one row by writing its message content into the row's tv_content
 * view, or an empty string when the content is null or empty.
 */
package com.live.live.user.base.common.adpter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.live.R;
import com.live.live.commom.entity.SystemMsgBean;

import java.util.List;

public class SystemMsgAdapter extends BaseQuickAdapter<SystemMsgBean, BaseViewHolder> {

    public SystemMsgAdapter(int layoutResId, @Nullable List<SystemMsgBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SystemMsgBean item) {
        TextView  tv_content= helper.getView(R.id.tv_content);
        if (!TextUtils.isEmpty(item.getMessageContent())){
            tv_content.setText(item.getMessageContent());
        }else{
            tv_content.setText("");
        }
    }
}
