/*
 * Describes one file attached to a homework by name, size and link, all strings; size is text, so
 * any numeric use needs the caller to parse it.
 */
package com.live.live.commom.entity;

public class HomeworkFileEntity {
    private String name;
    private String size;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
