/*
 * Holds a coin amount as text and whether it is the picked option; that flag starts false.
 */
package com.live.live.commom.entity;

public class CoinEntity {
    private String coin;
    private boolean isSelect;

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        this.isSelect = select;
    }
}
