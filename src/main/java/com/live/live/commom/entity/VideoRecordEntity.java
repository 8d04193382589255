/*
 * Holds one recorded video: its course id, name, source link and creation time, plus the
 * lecturer's id, name and avatar, all as strings with plain accessors.
 */
package com.live.live.commom.entity;

public class VideoRecordEntity {
    private String courseId;
    private String videoName;
    private String origUrl;
    /**
     * createTime is text, and nothing here parses or orders it, so sorting records by time needs
     * the caller to parse it.
     */
    private String createTime;
    private String lectorId;
    private String lectorName;
    private String avator;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getOrigUrl() {
        return origUrl;
    }

    public void setOrigUrl(String origUrl) {
        this.origUrl = origUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLectorId() {
        return lectorId;
    }

    public void setLectorId(String lectorId) {
        this.lectorId = lectorId;
    }

    public String getLectorName() {
        return lectorName;
    }

    public void setLectorName(String lectorName) {
        this.lectorName = lectorName;
    }

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }
}
