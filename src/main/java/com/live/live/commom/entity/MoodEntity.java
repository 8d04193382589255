/*
 * Holds one post as a Serializable bean: the lecturer id and creator, avatar and badge links,
 * creation time, text, an optional video, a list of images, and the deletion, like and view state
 * as strings. Each field has a plain getter and setter without checks, so every value stays
 * exactly as supplied.
 */
package com.live.live.commom.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A lecturer's post; status "1" means the user liked it.
 */
public class MoodEntity implements Serializable {
    private String id;
    private String lectorId;
    private String avatar;
    private String avipUrl;
    private String vipUrl;
    private String createdBy;
    private String createdTime;
    private String relContent;
    /**
     * video and imgs are independent, and nothing here stops both being set or both being empty,
     * so the display code must decide which to show.
     */
    private String video;
    /**
     * Java serialization writes this list along with the entity, so the list instance stored here
     * must itself be serializable, or writing the object fails.
     */
    private List<String> imgs;
    private String isDel;
    private String status;
    /**
     * Counts are kept as strings, so changing one after a like means parsing it, adding and
     * storing the text again; the value is null if never set.
     */
    private String likeNum;
    private String watchNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLectorId() {
        return lectorId;
    }

    public void setLectorId(String lectorId) {
        this.lectorId = lectorId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvipUrl() {
        return avipUrl;
    }

    public void setAvipUrl(String avipUrl) {
        this.avipUrl = avipUrl;
    }

    public String getVipUrl() {
        return vipUrl;
    }

    public void setVipUrl(String vipUrl) {
        this.vipUrl = vipUrl;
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

    public String getRelContent() {
        return relContent;
    }

    public void setRelContent(String relContent) {
        this.relContent = relContent;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public String getIsDel() {
        return isDel;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public String getWatchNum() {
        return watchNum;
    }

    public void setWatchNum(String watchNum) {
        this.watchNum = watchNum;
    }
}
