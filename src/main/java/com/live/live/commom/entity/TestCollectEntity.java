/*
 * Gives a subject's id and name with a size count, all set through plain accessors; size is an int
 * that defaults to 0 and is not derived from any list here.
 */
package com.live.live.commom.entity;

public class TestCollectEntity {
    private int subjectId;
    private String subjectName;
    private int size;

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
