/*
 * Builds the two network requests behind the course-fee screen: a GET for one page of recommended
 * courses in a class, and a POST that buys a course. Each is returned as an Observable from
 * OkHttpClientImp.
 */
package com.live.live.home.course_fee.model;

import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.GET_RECOMMEND_COURSE_LIST_REQ;
import com.live.live.NET.REQ.POST_BUY_COURSE;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;

import io.reactivex.Observable;

public class CourseFeeListModelImpl implements ICourseFeeModel {
    @Override
    public Observable<IRespones> getList(String indexPage, String classId) {
        GET_RECOMMEND_COURSE_LIST_REQ req = new GET_RECOMMEND_COURSE_LIST_REQ(NET_URL.GET_RECOMMEND_COURSE_BY_PAGE);
        // A fixed page size of 10, which the activity's next-page arithmetic relies on.
        req.pageSize = "10";
        req.indexPage = indexPage;
        req.classId = classId;
        return OkHttpClientImp.get(req);
    }

    @Override
    public Observable<IRespones> doBuy(Integer courseId, Integer addressId) {
        POST_BUY_COURSE req = new POST_BUY_COURSE(NET_URL.BUY_COURSE);
        // The course id goes out as a string while the address id stays an integer; payType is
        // always 2.
        req.courseId = String.valueOf(courseId);
        req.addressId = addressId;
        req.payType = 2;
        return OkHttpClientImp.post(req);
    }
}
