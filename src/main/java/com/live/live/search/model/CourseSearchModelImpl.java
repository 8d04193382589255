/*
 * Builds a course search request from the word and page number with a fixed page size, and returns
 * the HTTP call as an Observable of the raw response.
 */
package com.live.live.search.model;

import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.GET_SEARCH_REQ;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;

import io.reactivex.Observable;

public class CourseSearchModelImpl implements ICourseSearchModel {
    @Override
    public Observable<IRespones> getList(String world, String pageIndex) {
        GET_SEARCH_REQ req = new GET_SEARCH_REQ(NET_URL.SEARCH_COURSE);
        req.searchContent = world;
        req.indexPage = pageIndex;
        // CourseSearchActivity assumes this same size of 10 when it works out the next page
        // number.
        req.pageSize = "10";
        return OkHttpClientImp.get(req);
    }
}
