package com.live.live.commom.event;

/**
 * The code WeChat hands back after the user allowed the login.
 */
public class WXLoginEvent {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
