/*
 * Holds a category's id, name and image address, plus a check flag for the selection state;
 * Serializable, so it can go into an Intent.
 */
package com.live.live.commom.entity;

import java.io.Serializable;

public class CourseClassifyEntity implements Serializable {
    private String id;
    private String name;
    private String img;
    /**
     * Starts false for each new instance. The bean property name is check.
     */
    private boolean isCheck;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        this.isCheck = check;
    }
}
