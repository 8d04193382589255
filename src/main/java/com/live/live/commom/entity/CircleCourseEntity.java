/*
 * Serializable bean of course fields, with plain getters and setters and no logic.
 */
package com.live.live.commom.entity;

import java.io.Serializable;

public class CircleCourseEntity implements Serializable {
    /**
     * The int ids and workCount default to 0 when never set, so 0 cannot be told apart from a
     * missing value.
     */
    private int courseId;
    private String courseName;
    /**
     * The cover color and name are raw strings, and nothing checks their format.
     */
    private String coverColor;
    private String coverName;
    private int lecturerId;//讲师id
    private int forumClassId;
    private int workCount;//作业总数
    /**
     * createTime is kept as a raw string and is never parsed into a time.
     */
    private String createTime;

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCoverColor() {
        return coverColor;
    }

    public void setCoverColor(String coverColor) {
        this.coverColor = coverColor;
    }

    public String getCoverName() {
        return coverName;
    }

    public void setCoverName(String coverName) {
        this.coverName = coverName;
    }

    public int getLecturerId() {
        return lecturerId;
    }

    public void setLecturerId(int lecturerId) {
        this.lecturerId = lecturerId;
    }

    public int getForumClassId() {
        return forumClassId;
    }

    public void setForumClassId(int forumClassId) {
        this.forumClassId = forumClassId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

	/**
	 * These two accessors come after createTime's but read and write workCount in the same way.
	 */
	public int getWorkCount() {
		return workCount;
	}

	public void setWorkCount(int workCount) {
		this.workCount = workCount;
	}
    
}
