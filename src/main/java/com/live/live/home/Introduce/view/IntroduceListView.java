/*
 * View callback that receives a list of LectorEntity items plus a refresh flag.
 */
package com.live.live.home.Introduce.view;

import com.live.live.commom.entity.LectorEntity;
import com.live.live.commom.mvp.BaseView;

import java.util.List;

public interface IntroduceListView extends BaseView {
    void setData(List<LectorEntity> data, boolean isRefresh);
}
