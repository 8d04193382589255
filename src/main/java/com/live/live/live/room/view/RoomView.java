/*
 * Callbacks a presenter uses to hand a room screen either a live-list entity or a list of courses,
 * each flagged as a refresh or not.
 */
package com.live.live.live.room.view;

import com.live.live.commom.entity.CourseListEntity;
import com.live.live.commom.entity.LiveListEntity;
import com.live.live.commom.mvp.BaseView;

import java.util.List;

public interface RoomView extends BaseView {


        void setData(LiveListEntity entity, boolean isRefresh);
        void setData(List<CourseListEntity> list, boolean isRefresh);

}
