/*
 * Carries a lecturer's profile as six strings (id, avatar, card name, content, notice and live
 * time length), each with a plain getter and setter.
 */
package com.live.live.commom.entity;

public class LectorEntity {
    private String id;
    private String avatar;
    private String cardName;
    private String content;
    private String notice;
    /**
     * Stored as text rather than a number, and nothing here checks or converts it, so callers that
     * compute with it must parse it and handle null.
     */
    private String liveTimeLength;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getLiveTimeLength() {
        return liveTimeLength;
    }

    public void setLiveTimeLength(String liveTimeLength) {
        this.liveTimeLength = liveTimeLength;
    }
}
