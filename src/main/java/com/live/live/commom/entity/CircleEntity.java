/*
 * Holds one post: ids for the post, its author and a theme, the author's avatar and nickname, the
 * text, an optional video and image list, and counts of forwards, comments and likes. The
 * is-prefixed values are ints rather than booleans, so callers compare them to numbers. Every int
 * field reads 0 and every object field reads null until set.
 */
package com.live.live.commom.entity;

import java.util.List;

public class CircleEntity {
    /**
     * postId, memberId and themeId are primitives, so an unset id cannot be told apart from a real
     * id of 0.
     */
    private int postId;
    private int memberId;
    private int themeId;
    private String avatar;
    private String nickName;
    private int isLecturer;
    private int isTechComment;
    private int isFollower;
    /**
     * Kept as text in whatever format it was given; nothing here parses it.
     */
    private String createTime;
    private String content;
    private String video;
    /**
     * Null when no images were set. The getter hands out this same list, so adding or removing
     * through it changes the post.
     */
    private List<String> imgList;
    private int forwardCount;
    private int commentCount;
    private int likeCount;
    /**
     * Kept apart from likeCount, and neither is derived from the other here, so toggling a like in
     * the UI means updating both.
     */
    private int isLike;
    private int isComment;

    public int getPostId() {
        return postId;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public int getThemeId() {
        return themeId;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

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

    public int getIsLecturer() {
        return isLecturer;
    }

    public void setIsLecturer(int isLecturer) {
        this.isLecturer = isLecturer;
    }

    public int getIsTechComment() {
        return isTechComment;
    }

    public void setIsTechComment(int isTechComment) {
        this.isTechComment = isTechComment;
    }

    public int getIsFollower() {
        return isFollower;
    }

    public void setIsFollower(int isFollower) {
        this.isFollower = isFollower;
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

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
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
