/*
 * Holds one comment: the author's avatar and nickname, the text and date, the like state and
 * count, and the replies as a list of the same type, so a thread forms a tree.
 */
package com.live.live.commom.entity;

import java.util.List;

/**
 * imgs is one image URL; isLecher marks a lecturer; child holds the replies.
 */
public class CircleCommentEntity {
    private int commentId;
    private String avatar;
    private String nickName;
    private String content;
    private String date;
    private String imgs;
    /**
     * An int flag here, while isLecher is a boolean; they read as 0 and false when unset.
     */
    private int isLike;
    private int likeCount;
    private boolean isLecher;
    /**
     * Null when unset. The type puts no limit on nesting depth, so code that walks replies
     * recursively goes as deep as the data does.
     */
    private List<CircleCommentEntity> child;

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isLecher() {
        return isLecher;
    }

    /**
     * These boolean accessors drop the is prefix, so the bean property name is lecher.
     */
    public void setLecher(boolean lecher) {
        this.isLecher = lecher;
    }

    public List<CircleCommentEntity> getChild() {
        return child;
    }

    public void setChild(List<CircleCommentEntity> child) {
        this.child = child;
    }
}
