/*
 * Holds one submission to a homework: its id, the member's avatar and nickname, creation time,
 * text and images, forward, comment and like counts, and the isLike and isComment flags. Every
 * accessor only stores or returns its field, with no checks.
 */
package com.live.live.commom.entity;

import java.util.List;

public class SubmitHomeworkEntity {
    private int submitId;
    private String memberAvatar;
    private String memberNickName;
    private String createTime;
    private String content;
    /**
     * Stored and returned by reference, so edits made through getImgList change this entity's
     * list, and null is kept as it is.
     */
    private List<String> imgList;
    /**
     * The three counters are ints that start at 0, and they are not tied to the flags; changing
     * isLike leaves likeCount as it was, so the two must be set together.
     */
    private int forwardCount;
    private int commentCount;
    private int likeCount;
    /**
     * These int flags default to 0 when unset, so 0 and never set look the same.
     */
    private int isLike;
    private int isComment;

    public int getSubmitId() {
        return submitId;
    }

    public void setSubmitId(int submitId) {
        this.submitId = submitId;
    }

    public String getMemberAvatar() {
        return memberAvatar;
    }

    public void setMemberAvatar(String memberAvatar) {
        this.memberAvatar = memberAvatar;
    }

    public String getMemberNickName() {
        return memberNickName;
    }

    public void setMemberNickName(String memberNickName) {
        this.memberNickName = memberNickName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public int getForwardCount() {
        return forwardCount;
    }

    public void setForwardCount(int forwardCount) {
        this.forwardCount = forwardCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getIsComment() {
        return isComment;
    }

    public void setIsComment(int isComment) {
        this.isComment = isComment;
    }
}
