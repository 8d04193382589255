/*
 * Holds a course's id, name and courseSourtName, its node list, and whether the course row is
 * picked.
 */
package com.live.live.commom.entity;

import java.util.List;

/**
 * entities holds the course nodes, loaded when the row is first opened.
 */
public class CourseEntity {
    private String id;
    private String courseName;
    private String courseSourtName;
    /**
     * Null until the nodes are set, so a null check tells whether they have been loaded yet. The
     * getter returns this same list.
     */
    private List<CourseNodeEntity> entities;
    /**
     * Starts false. The bean property name is select.
     */
    private boolean isSelect;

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

    public String getCourseSourtName() {
        return courseSourtName;
    }

    public void setCourseSourtName(String courseSourtName) {
        this.courseSourtName = courseSourtName;
    }

    public List<CourseNodeEntity> getEntities() {
        return entities;
    }

    public void setEntities(List<CourseNodeEntity> entities) {
        this.entities = entities;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        this.isSelect = select;
    }
}
