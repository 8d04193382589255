/*
 * Serializable bean holding two fee strings and a tip text, with getters and setters only.
 */
package com.live.live.commom.entity;

import java.io.Serializable;

public class CustomEntity implements Serializable {


    /**
     * hightLevelFee : 9999.00 vip定制价格
     * normallevelFee : 99.00 企业定制价格
     * tips : 客服提示文字
     */

    private String hightLevelFee;
    /**
     * Both fees are strings, so parse them before any arithmetic.
     */
    private String normallevelFee;
    private String tips;

    public String getHightLevelFee() {
        return hightLevelFee;
    }

    public void setHightLevelFee(String hightLevelFee) {
        this.hightLevelFee = hightLevelFee;
    }

    public String getNormallevelFee() {
        return normallevelFee;
    }

    public void setNormallevelFee(String normallevelFee) {
        this.normallevelFee = normallevelFee;
    }

    public String getTips() {
        return tips;
    }

    /**
     * tips is stored as given, and an unset value stays null.
     */
    public void setTips(String tips) {
        this.tips = tips;
    }
}
