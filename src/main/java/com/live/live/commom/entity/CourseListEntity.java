/*
 * Holds one row of a multi-type list: either a course, with its price, free marker, average score,
 * buy count, collected state and order details, or a section header. It implements MultiItemEntity
 * from the BaseRecyclerViewAdapterHelper library, whose multi-type adapters read getItemType to
 * pick each row's layout. itemType and head are public fields set directly, while the course data
 * goes through accessors.
 */
package com.live.live.commom.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A course, or (itemType 1) a list section header whose title is head.
 */
public class CourseListEntity implements MultiItemEntity {
    /**
     * Defaults to 0 for every new instance, so header rows must set it explicitly.
     */
    public int itemType;
    /**
     * Used only on header rows. Course rows leave it null, and header rows leave the course fields
     * at null, 0 and false.
     */
    public String head;
    private int id;
    private String name;
    private String img;
    private String content;
    /**
     * cost and isFree are both text. The free marker is not derived from cost, so the two can
     * disagree.
     */
    private String cost;
    private String isFree;
    private int avgScore;
    private int buyCount;
    /**
     * Starts false. The accessors make the bean property name collected.
     */
    private boolean isCollected;
    /**
     * An int flag, so it is compared as a number rather than tested as a boolean.
     */
    private int isGiveGift;
    private String activityRemark;
    private String description;
    private String qqNumber;
    private String orderNo;
    private String address;
    private String createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getIsFree() {
        return isFree;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public int getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(int avgScore) {
        this.avgScore = avgScore;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public boolean isCollected() {
        return isCollected;
    }

    public void setCollected(boolean collected) {
        this.isCollected = collected;
    }

    public int getIsGiveGift() {
        return isGiveGift;
    }

    public void setIsGiveGift(int isGiveGift) {
        this.isGiveGift = isGiveGift;
    }

    public String getActivityRemark() {
        return activityRemark;
    }

    public void setActivityRemark(String activityRemark) {
        this.activityRemark = activityRemark;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getQqNumber() {
        return qqNumber;
    }

    public void setQqNumber(String qqNumber) {
        this.qqNumber = qqNumber;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
