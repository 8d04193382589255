/*
 * Holds a gift's id, image address, name and price as strings.
 */
package com.live.live.commom.entity;

public class GiftEntity {
    private String id;
    private String giftUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    /**
     * Fields declared between methods behave the same as those at the top; declaration order has
     * no effect here.
     */
    private String giftName;

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    /**
     * The price is text, so charging or totals need parsing, which throws NumberFormatException on
     * non-numeric input.
     */
    private String price;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
