/*
 * Declares the two network calls behind reporting: fetching the report list and submitting a
 * report.
 */
package com.live.live.live.report.model;

import com.live.live.commom.http.IRespones;

import io.reactivex.Observable;

public interface IReportModel {
    Observable<IRespones> getRepostList();
    Observable<IRespones> doReport(String reportTypeId, String reportContent, String liveId);
}
