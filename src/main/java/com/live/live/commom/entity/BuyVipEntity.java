/*
 * Serializable bean for one VIP plan. Every field is a String with a plain getter and setter, so
 * values are stored and returned exactly as given, with no parsing or checks.
 */
package com.live.live.commom.entity;

import java.io.Serializable;

/**
 *购买 会员 （列表 数据）实体类
 */
public class BuyVipEntity implements Serializable {

    /**
     * 01 正常 08 删除
     */
    private String status;
    /**
     * id is text, so compare it with equals rather than as a number.
     */
    private String id;
    /**
     * vipName : 普通vip
     * vipPrice : 98.00
     * vipDisPrice : <null>
     * vipUrl : <null>
     * vipGrade : 01
     * vipLine : 1
     * createdPeople : 77
     * createdTime : 20181017114041
     * updatedPeople : 77
     * updatedTime : 20181017114041
     * rec3 : <null>
     * rec2 : <null>
     * rec1 : <null>
     */

    private String vipName;
    /**
     * Prices stay text with their trailing zeros, so parse them before doing any arithmetic.
     */
    private String vipPrice;
    private String vipDisPrice;
    private String vipUrl;
    /**
     * 会员等级 （01、02、03）
     */
    private String vipGrade;
    /**
     * 会员期限
     */
    private String vipLine;

    /**
     * The created and updated fields hold raw strings, and nothing in this class compares or
     * orders the times.
     */
    private String createdPeople;

    private String createdTime;

    private String updatedPeople;

    private String updatedTime;

    /**
     * Status is compared as text, so "01" and "1" count as different values.
     */
    public String getStatus() {
        return status;
    }

    /**
     * Any string is stored here; nothing checks it against the two listed codes.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVipName() {
        return vipName;
    }

    public void setVipName(String vipName) {
        this.vipName = vipName;
    }

    public String getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(String vipPrice) {
        this.vipPrice = vipPrice;
    }

    public String getVipDisPrice() {
        return vipDisPrice;
    }

    public void setVipDisPrice(String vipDisPrice) {
        this.vipDisPrice = vipDisPrice;
    }

    public String getVipUrl() {
        return vipUrl;
    }

    public void setVipUrl(String vipUrl) {
        this.vipUrl = vipUrl;
    }

    public String getVipGrade() {
        return vipGrade;
    }

    public void setVipGrade(String vipGrade) {
        this.vipGrade = vipGrade;
    }

    /**
     * vipLine is text like vipGrade, so a caller that needs a numeric term must parse it.
     */
    public String getVipLine() {
        return vipLine;
    }

    public void setVipLine(String vipLine) {
        this.vipLine = vipLine;
    }

    public String getCreatedPeople() {
        return createdPeople;
    }

    public void setCreatedPeople(String createdPeople) {
        this.createdPeople = createdPeople;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getUpdatedPeople() {
        return updatedPeople;
    }

    public void setUpdatedPeople(String updatedPeople) {
        this.updatedPeople = updatedPeople;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }
}
