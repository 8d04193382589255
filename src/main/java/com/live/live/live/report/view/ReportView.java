/*
 * View contract for the report screen: it receives the parsed report list to display.
 */
package com.live.live.live.report.view;

import com.live.live.commom.entity.ReportEntity;
import com.live.live.commom.mvp.BaseView;

import java.util.List;

public interface ReportView extends BaseView {
    void showReportList(List<ReportEntity> list);
}
