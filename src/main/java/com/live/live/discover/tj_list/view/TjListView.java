/*
 * Receives one parsed page of courses, with the flag the caller gave getLiveData.
 */
package com.live.live.discover.tj_list.view;

import com.live.live.commom.entity.CourseListEntity;
import com.live.live.commom.mvp.BaseView;

import java.util.List;

public interface TjListView extends BaseView {
    void setData(List<CourseListEntity> list, boolean is_refresh);
}
