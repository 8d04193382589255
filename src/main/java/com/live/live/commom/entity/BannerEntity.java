/*
 * Holds the image address of one banner item.
 */
package com.live.live.commom.entity;

public class BannerEntity {
    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
