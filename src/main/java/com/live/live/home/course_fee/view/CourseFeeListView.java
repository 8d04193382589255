/*
 * View callbacks for a course-fee list screen: receiving a page of courses, and a purchase result
 * reported by index.
 */
package com.live.live.home.course_fee.view;

import com.live.live.commom.entity.CourseListEntity;
import com.live.live.commom.mvp.BaseView;

import java.util.List;

public interface CourseFeeListView extends BaseView {
    void setData(List<CourseListEntity> list,boolean is_refresh);

    void buySuccess(int index);
}
