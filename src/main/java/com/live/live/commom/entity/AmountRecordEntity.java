/*
 * Holds one amount entry with its amount, two separate time strings and a state, all kept as text
 * exactly as given.
 */
package com.live.live.commom.entity;

public class AmountRecordEntity {
    /**
     * Stored as text, so sums or comparisons need parsing first, which throws
     * NumberFormatException on non-numeric text.
     */
    private String amount;
    private String createdTime;
    private String insertTime;
    private String state;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
