/*
 * Holds an entry id and a course's id, name, courseBkUrl, type and status, together with an order
 * status and price. All of them are unchecked strings.
 */
package com.live.live.commom.entity;

public class CourseFeeEntity {
    /**
     * id belongs to this entry and courseId to the course, and the two are set independently.
     */
    private String id;
    private String courseId;
    private String courseName;
    private String courseBkUrl;
    private String courseType;
    /**
     * courseStatus and orderStatus are kept apart, so either can change without the other.
     */
    private String courseStatus;
    private String orderStatus;
    /**
     * Text, so arithmetic or comparison needs parsing, which throws NumberFormatException on
     * non-numeric input.
     */
    private String orderPrice;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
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

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public String getCourseStatus() {
        return courseStatus;
    }

    public void setCourseStatus(String courseStatus) {
        this.courseStatus = courseStatus;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }
}
