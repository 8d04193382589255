/*
 * Holds one address record: numeric region ids, the contact's name and phone, and two display
 * texts.
 */
package com.live.live.commom.entity;

import java.io.Serializable;

/**
 * A saved delivery address; title is the province-city-area text, info the street part.
 */
public class AddressListEntity implements Serializable {
    private int id;
    /**
     * Province, city and area are boxed Integer so they can be null when unset. Unboxing a null
     * into an int throws NullPointerException. id is a primitive and reads 0 when unset, so a
     * missing id looks the same as a real id of 0.
     */
    private Integer province;
    private Integer city;
    private Integer area;
    private String name;
    private String phone;
    private String title;
    private String info;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Integer getProvince() {
        return province;
    }

    public void setProvince(Integer province) {
        this.province = province;
    }

    public Integer getCity() {
        return city;
    }

    public void setCity(Integer city) {
        this.city = city;
    }

    public Integer getArea() {
        return area;
    }

    public void setArea(Integer area) {
        this.area = area;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
