/*
 * Callback the presenter uses to deliver a parsed course page and whether it came from a refresh.
 */
package com.live.live.discover.course_list.view;

import com.live.live.commom.entity.CourseListEntity;
import com.live.live.commom.mvp.BaseView;

import java.util.List;

public interface DiscoverListView extends BaseView {
    void setData(List<CourseListEntity> list, boolean is_refresh);
}
