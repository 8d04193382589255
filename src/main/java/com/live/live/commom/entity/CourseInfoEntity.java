/*
 * Holds a course's details: id, name, courseBkUrl address, overview text, type, two prices, order
 * status, score and watch count. Every field is a string, so numbers must be parsed before use,
 * and any field may be null until set.
 */
package com.live.live.commom.entity;

public class CourseInfoEntity {
    private String id;
    private String courseName;
    private String courseBkUrl;
    private String courseOverview;
    private String courseType;
    /**
     * oriPrice and disPrice are separate values. Nothing here derives one from the other or
     * compares them.
     */
    private String oriPrice;
    private String disPrice;
    private String orderStatus;
    /**
     * score and watchNum are text, so Float.parseFloat or Integer.parseInt throws on null or
     * non-numeric values.
     */
    private String score;
    private String watchNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseBkUrl() {
        return courseBkUrl;
    }

    public void setCourseBkUrl(String courseBkUrl) {
        this.courseBkUrl = courseBkUrl;
    }

    public String getCourseOverview() {
        return courseOverview;
    }

    public void setCourseOverview(String courseOverview) {
        this.courseOverview = courseOverview;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public String getOriPrice() {
        return oriPrice;
    }

    public void setOriPrice(String oriPrice) {
        this.oriPrice = oriPrice;
    }

    public String getDisPrice() {
        return disPrice;
    }

    public void setDisPrice(String disPrice) {
        this.disPrice = disPrice;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getWatchNum() {
        return watchNum;
    }

    public void setWatchNum(String watchNum) {
        this.watchNum = watchNum;
    }
}
