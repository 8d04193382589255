/*
 * Bean for a user's VIP state plus a list of VipComboEntity entries, with getters and setters
 * only; it does not implement Serializable.
 */
package com.live.live.commom.entity;

import java.util.List;

public class VipEntity {


    /**
     * expire : null
     * ni_name : null
     * avatar : null
     * isVip :
     */

    private String expire;
    private String ni_name;
    private String avatar;
    /**
     * isVip is read through getIsVip and written through setIsVip, not through an isVip accessor.
     */
    private boolean isVip;

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public String getNi_name() {
        return ni_name;
    }

    public void setNi_name(String ni_name) {
        this.ni_name = ni_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean getIsVip() {
        return isVip;
    }

    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
    }

    /**
     * Returns the stored list itself, which stays null until setVipList runs. The field is
     * declared below these accessors, which Java allows.
     */
    public List<VipComboEntity> getVipList() {
        return vipList;
    }

    public void setVipList(List<VipComboEntity> vipList) {
        this.vipList = vipList;
    }

    /**
     * vipList : [{"id":"4","vipName":"test","vipPrice":"0.01","vipDisPrice":null,"vipUrl":null,"vipGrade":"01","vipLine":"1","createdPeople":"77","createdTime":"20181017114041","updatedPeople":"77","updatedTime":"20181017114041","rec3":null,"rec2":null,"rec1":null}]
     */

    private List<VipComboEntity> vipList;




}
