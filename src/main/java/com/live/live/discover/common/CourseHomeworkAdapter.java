/*
 * Binds one homework entry per row: its name, publishing lecturer, time window, submission count
 * and an expired marker. Missing text fields are set to empty strings, so a recycled row keeps
 * none of the previous entry's text.
 */
package com.live.live.discover.common;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.live.R;
import com.live.live.commom.entity.HomeworkEntity;

import java.util.List;

public class CourseHomeworkAdapter extends BaseQuickAdapter<HomeworkEntity, BaseViewHolder> {

    public CourseHomeworkAdapter(int layoutResId, @Nullable List<HomeworkEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HomeworkEntity item) {
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_publish_people = helper.getView(R.id.tv_publish_people);
        TextView tv_time_limit = helper.getView(R.id.tv_time_limit);
        TextView tv_statistic = helper.getView(R.id.tv_statistic);
        ImageView iv_expired = helper.getView(R.id.iv_expired);
        if (!TextUtils.isEmpty(item.getWorkName())){
            tv_name.setText(item.getWorkName());
        }else{
            tv_name.setText("");
        }

        if (!TextUtils.isEmpty(item.getLecturerNickName())){
            tv_publish_people.setText(item.getLecturerNickName());
        }else{
            tv_publish_people.setText("");
        }
        // The window is shown only when both ends are present, joined by a separator character;
        // otherwise the view is cleared.
        if(!TextUtils.isEmpty(item.getBeginTimeStr()) && !TextUtils.isEmpty(item.getEndTimeStr())){
            tv_time_limit.setText(item.getBeginTimeStr()+"至"+item.getEndTimeStr());
        }else{
            tv_time_limit.setText("");
        }

        if (!TextUtils.isEmpty(item.getLecturerNickName())){
            tv_statistic.setText(item.getLecturerNickName());
        }else{
            tv_statistic.setText("");
        }

        // The count is embedded in a fixed sentence, so 0 submissions still produce a line.
        tv_statistic.setText("已有"+item.getSubmitCount()+"人提交作业");
        //0:不过期;1:过期
        if(item.getIsExpire() == 0){
            // Any isExpire value other than 0 reaches the else branch and shows the marker; both
            // branches set visibility, so a recycled row never keeps the previous state.
            iv_expired.setVisibility(View.GONE);
        }else{
            iv_expired.setVisibility(View.VISIBLE);
        }
    }

}
