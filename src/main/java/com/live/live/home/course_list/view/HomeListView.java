/*
 * Callbacks for HomeListPresenter: setData receives course-fee entries from getLiveData, and
 * loadData receives category course pages from getHotCourseData, each with its refresh flag.
 */
package com.live.live.home.course_list.view;

import com.live.live.commom.entity.CourseFeeEntity;
import com.live.live.commom.entity.CourseListEntity;
import com.live.live.commom.mvp.BaseView;

import java.util.List;

public interface HomeListView extends BaseView{
    void setData(List<CourseFeeEntity> list, boolean is_refresh);


    void loadData(List<CourseListEntity> list, boolean is_refresh);
}
