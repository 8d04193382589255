/*
 * Describes a downloadable test file: its id, name, remarks, cost as text, file link and a
 * purchase flag.
 */
package com.live.live.commom.entity;

public class TestDownloadEntity {
    private int id;
    private String name;
    private String remarks;
    private String cost;
    private String file;
    /**
     * An int that starts at 0 when never set; nothing here ties it to cost, so even a zero cost
     * leaves this flag as it was given.
     */
    private int isBuy;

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

    public int getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(int isBuy) {
        this.isBuy = isBuy;
    }
}
