/*
 * Draws one reply row under a comment: the author's avatar, the name followed by a colon, and the
 * reply text.
 */
package com.live.live.discover.common;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.live.R;
import com.live.live.commom.entity.CircleCommentEntity;
import com.live.live.commom.utils.GlideUtils;

import java.util.List;

public class GroupCommentSecondAdapter extends BaseQuickAdapter<CircleCommentEntity, BaseViewHolder> {


    public GroupCommentSecondAdapter(int layoutResId, @Nullable List<CircleCommentEntity> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, CircleCommentEntity item) {
        ImageView iv_avatar = helper.getView(R.id.iv_avatar);
        GlideUtils.loadUuserImageDefult(mContext, item.getAvatar(), iv_avatar);

        TextView tv_name = helper.getView(R.id.tv_name);
        // The colon is always written, so a reply with no name still shows ":" before its content.
        if(!TextUtils.isEmpty(item.getNickName())){
            tv_name.setText(item.getNickName()+":");
        }else{
            tv_name.setText(":");
        }

        TextView tv_content = helper.getView(R.id.tv_content);
        // Empty content clears the view, so a recycled row shows none of the previous reply's
        // text.
        if(!TextUtils.isEmpty(item.getContent())){
            tv_content.setText(item.getContent());
        }else{
            tv_content.setText("");
        }
    }

}
