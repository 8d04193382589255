/*
 * View contract for the course search screen: it receives each page of results and whether that
 * page replaces or extends the list.
 */
package com.live.live.search.view;

import com.live.live.commom.entity.CourseListEntity;
import com.live.live.commom.mvp.BaseView;

import java.util.List;

public interface CourseSearchView extends BaseView {
     void setData(List<CourseListEntity> list,boolean is_refresh);
}
