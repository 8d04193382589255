/*
 * Holds the commenter's avatar and nickname, the comment text and its creation time, all as
 * strings. Nothing checks the fields, so any of them may be null until set.
 */
package com.live.live.commom.entity;

/**
 * A comment under a lecturer's news item.
 */
public class CommentEntity {
    private String avatar;
    private String nickName;
    private String commentContent;
    /**
     * Kept as given; no format is parsed or checked here.
     */
    private String createdTime;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }
}
