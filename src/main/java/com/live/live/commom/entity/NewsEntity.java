/*
 * Holds a news list item: a numeric id, title, cover image link, creation time as text and a read
 * count.
 */
package com.live.live.commom.entity;

public class NewsEntity {
    private int id;
    private String title;
    private String cover;
    private String createdTime;
    /**
     * An int that starts at 0; this class only stores it and never increments it, so any change
     * must come through setReadCount.
     */
    private int readCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }
}
