/*
 * Describes one live room: the course it belongs to, its price, background image, chat room, pull
 * stream link, lecturer id and status. All of these are strings with plain accessors.
 */
package com.live.live.commom.entity;

public class LiveInfoEntity {
    private String courseId;
    private String courseName;
    /**
     * The price stays a string, so formatting and arithmetic are left to the caller, and null is
     * allowed.
     */
    private String oriPrice;
    private String roomBkUrl;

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

    public String getOriPrice() {
        return oriPrice;
    }

    public void setOriPrice(String oriPrice) {
        this.oriPrice = oriPrice;
    }

    public String getRoomBkUrl() {
        return roomBkUrl;
    }

    public void setRoomBkUrl(String roomBkUrl) {
        this.roomBkUrl = roomBkUrl;
    }

    private String chatroomId;

    public String getChatroomId() {
        return chatroomId;
    }

    public void setChatroomId(String chatroomId) {
        this.chatroomId = chatroomId;
    }

    private String pullUrl;

    public String getPullUrl() {
        return pullUrl;
    }

    public void setPullUrl(String pullUrl) {
        this.pullUrl = pullUrl;
    }

    private String lectorId;

    public String getLectorId() {
        return lectorId;
    }

    public void setLectorId(String lectorId) {
        this.lectorId = lectorId;
    }

    /**
     * Status is free text, and this class enforces no set of allowed values, so any meaning of a
     * value lies with whoever reads it.
     */
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
