/*
 * Holds one course node: its id, the id of the course it belongs to, its name and courseSourtName,
 * all as strings. It is Serializable, so nodes can travel in an Intent.
 */
package com.live.live.commom.entity;

import java.io.Serializable;

public class CourseNodeEntity implements Serializable {
    private String id;
    /**
     * Points back to the course, but nothing here checks that it matches the owning course's id.
     */
    private String courseId;
    private String courseNodeName;
    private String courseSourtName;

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

    public String getCourseNodeName() {
        return courseNodeName;
    }

    public void setCourseNodeName(String courseNodeName) {
        this.courseNodeName = courseNodeName;
    }

    public String getCourseSourtName() {
        return courseSourtName;
    }

    public void setCourseSourtName(String courseSourtName) {
        this.courseSourtName = courseSourtName;
    }
}
