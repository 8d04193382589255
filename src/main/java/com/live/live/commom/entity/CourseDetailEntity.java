/*
 * Holds a course's id and cid, its name and type, dev, lectorId and two node addresses. Each is
 * unchecked text, so any of them may be null until set.
 */
package com.live.live.commom.entity;

public class CourseDetailEntity {
    private String id;
    /**
     * A second id alongside id. The two are set independently and nothing here links them.
     */
    private String cid;
    private String courseName;
    private String courseType;
    private String dev;
    private String lectorId;
    /**
     * nodeBcUrl and nodeRdUrl are separate addresses, and the caller decides which one to use.
     */
    private String nodeBcUrl;
    private String nodeRdUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public String getDev() {
        return dev;
    }

    public void setDev(String dev) {
        this.dev = dev;
    }

    public String getLectorId() {
        return lectorId;
    }

    public void setLectorId(String lectorId) {
        this.lectorId = lectorId;
    }

    public String getNodeBcUrl() {
        return nodeBcUrl;
    }

    public void setNodeBcUrl(String nodeBcUrl) {
        this.nodeBcUrl = nodeBcUrl;
    }

    public String getNodeRdUrl() {
        return nodeRdUrl;
    }

    public void setNodeRdUrl(String nodeRdUrl) {
        this.nodeRdUrl = nodeRdUrl;
    }
}
