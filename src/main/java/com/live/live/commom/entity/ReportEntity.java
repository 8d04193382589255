/*
 * Pairs a report id with its report name, both strings, behind plain getters and setters with no
 * checks.
 */
package com.live.live.commom.entity;

public class ReportEntity {
    private String id;
    private String reportName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }
}
