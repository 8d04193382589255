/*
 * Lists the files attached to a homework, showing each file's name, a type icon chosen from its
 * URL and its size text.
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
import com.live.live.commom.entity.HomeworkFileEntity;
import com.live.live.commom.utils.ToolUtils;

import java.util.List;

public class HomeworkDetailOneAdapter extends BaseQuickAdapter<HomeworkFileEntity, BaseViewHolder> {

    public HomeworkDetailOneAdapter(int layoutResId, @Nullable List<HomeworkFileEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HomeworkFileEntity item) {
        TextView tv_name = helper.getView(R.id.tv_name);
        ImageView iv_icon = helper.getView(R.id.iv_icon);
        TextView tv_size = helper.getView(R.id.tv_size);
        if (!TextUtils.isEmpty(item.getName())){
            tv_name.setText(item.getName());
        }else{
            tv_name.setText("");
        }
        // The icon follows what ToolUtils.getFileSuffix returns for the URL: pdf sets icon_pdf,
        // doc or docx sets icon_word, and xls or xlsx sets icon_excel. At most one check can match
        // a given suffix, and any other suffix or an empty URL sets no icon on this bind.
        if (!TextUtils.isEmpty(item.getUrl())){
            if("pdf".equals(ToolUtils.getFileSuffix(item.getUrl()))){
                iv_icon.setBackgroundResource(R.mipmap.icon_pdf);
            }
            if("doc".equals(ToolUtils.getFileSuffix(item.getUrl()))){
                iv_icon.setBackgroundResource(R.mipmap.icon_word);
            }
            if("docx".equals(ToolUtils.getFileSuffix(item.getUrl()))){
                iv_icon.setBackgroundResource(R.mipmap.icon_word);
            }
            if("xls".equals(ToolUtils.getFileSuffix(item.getUrl()))){
                iv_icon.setBackgroundResource(R.mipmap.icon_excel);
            }
            if("xlsx".equals(ToolUtils.getFileSuffix(item.getUrl()))){
                iv_icon.setBackgroundResource(R.mipmap.icon_excel);
            }
        }
        // The size is shown as the entity's string, with no unit conversion here.
        if (!TextUtils.isEmpty(item.getSize())){
            tv_size.setText(item.getSize());
        }else{
            tv_size.setText("");
        }
    }

}
