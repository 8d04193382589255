/*
 * Records a red envelope receipt: the receiver's avatar and cnName, the envelope's name and the
 * received amount, all as strings.
 */
package com.live.live.commom.entity;

/**
 * getAmount is the amount the user got from the red envelope.
 */
public class RedInfoEntity {
    private String avatar;
    private String cnName;
    private String redName;
    /**
     * The field name starts with get, so its accessors are getGetAmount and setGetAmount; the
     * amount is kept as text and is not parsed.
     */
    private String getAmount;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCnName() {
        return cnName;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public String getRedName() {
        return redName;
    }

    public void setRedName(String redName) {
        this.redName = redName;
    }

    public String getGetAmount() {
        return getAmount;
    }

    public void setGetAmount(String getAmount) {
        this.getAmount = getAmount;
    }
}
