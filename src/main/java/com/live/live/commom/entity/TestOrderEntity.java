/*
 * Records a purchased test file by its name, remarks, cost, file link, order number and purchase
 * time, all strings passed through unchanged.
 */
package com.live.live.commom.entity;

public class TestOrderEntity {
    private String name;
    private String remarks;
    private String cost;
    private String file;
    private String orderNo;
    /**
     * The purchase time is text and this class never parses it, so any date handling needs the
     * caller to know the format the source uses.
     */
    private String buyTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getBuyTime() {
        return buyTime;
    }

    public void setBuyTime(String buyTime) {
        this.buyTime = buyTime;
    }
}
