/*
 * Builds request objects for the report endpoints and hands each one to the shared
 * OkHttpClientImp.post call, returning its Observable of the raw response.
 */
package com.live.live.live.report.model;

import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.BASE_REQ;
import com.live.live.NET.REQ.POST_PEPORT_REQ;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;

import io.reactivex.Observable;

public class ReportModelImpl implements IReportModel {
    public Observable<IRespones> getRepostList() {
        BASE_REQ req = new BASE_REQ(NET_URL.REPORT_LIST);
        // Only the first page, with up to 50 entries, is requested; no later page is ever asked
        // for.
        req.pageIndex = "1";
        req.pageSize = "50";
        return OkHttpClientImp.post(req);
    }

    @Override
    public Observable<IRespones> doReport(String reportTypeId, String reportContent, String liveId) {
        POST_PEPORT_REQ req=new POST_PEPORT_REQ(NET_URL.DO_REPORT);
        req.reportTypeId=reportTypeId;
        req.reportContent=reportContent;
        req.liveId=liveId;
        return OkHttpClientImp.post(req);
    }
}
