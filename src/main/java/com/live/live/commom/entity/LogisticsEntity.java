/*
 * Holds a shipment's name, delivery state, carrier name and tracking number, each with a plain
 * getter and setter and no checks.
 */
package com.live.live.commom.entity;

public class LogisticsEntity {
    private String name;
    /**
     * An int that defaults to 0 when never set; the class gives no meaning to particular values
     * and checks no range.
     */
    private int deliverState;
    private String logisticsCompany;
    private String logisticsOrderNo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDeliverState() {
        return deliverState;
    }

    public void setDeliverState(int deliverState) {
        this.deliverState = deliverState;
    }

    public String getLogisticsCompany() {
        return logisticsCompany;
    }

    public void setLogisticsCompany(String logisticsCompany) {
        this.logisticsCompany = logisticsCompany;
    }

    public String getLogisticsOrderNo() {
        return logisticsOrderNo;
    }

    public void setLogisticsOrderNo(String logisticsOrderNo) {
        this.logisticsOrderNo = logisticsOrderNo;
    }
}
