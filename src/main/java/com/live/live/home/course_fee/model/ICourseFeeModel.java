/*
 * Contract for the course-fee data source: fetch one page of courses by page index and class id,
 * and buy a course with an address id.
 */
package com.live.live.home.course_fee.model;

import com.live.live.commom.http.IRespones;

import io.reactivex.Observable;

public interface ICourseFeeModel {
    Observable<IRespones> getList(String indexPage, String classId);
    Observable<IRespones> doBuy( Integer courseId, Integer addressId);

}
