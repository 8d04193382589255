/*
 * A plain data holder for one plan entry: id, vipName and vipPrice are kept as strings exactly as
 * set, so any price arithmetic needs its own parsing, and isCheck is a flag read and written only
 * through isCheck and setCheck.
 */
package com.live.live.commom.entity;

public class VipComboEntity {
    private String id;
    private String vipName;
    private String vipPrice;
    private boolean isCheck;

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

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        this.isCheck = check;
    }
}
