/*
 * Holds one course review: its text, score, author and time, all as strings.
 */
package com.live.live.commom.entity;

/**
 * commentNumber is the star score as a number string.
 */
public class CourseCommentEntity {
    private String commentContent;
    /**
     * Parse this before use. A null or non-numeric value makes Integer.parseInt or
     * Float.parseFloat throw.
     */
    private String commentNumber;
    private String createdBy;
    /**
     * Kept as the given text; nothing here formats it.
     */
    private String createdTime;

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getCommentNumber() {
        return commentNumber;
    }

    public void setCommentNumber(String commentNumber) {
        this.commentNumber = commentNumber;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }
}
