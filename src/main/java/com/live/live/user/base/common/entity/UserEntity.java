package com.live.live.user.base.common.entity;

/**
 * What a login sends (tel, password) and, read by Gson from the whole answer, what it gets back:
 * the envelope's code and msg and the user in data.obj.
 */
public class UserEntity {

    private String tel;
    private String password;
    private int code;
    private String msg;
    private Data data;

    public UserEntity() {
    }

    public UserEntity(String tel, String password) {
        this.tel = tel;
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * The typed number, or the one the server answered with.
     */
    public String getTel() {
        return tel != null ? tel : data == null || data.obj == null ? null : data.obj.tel;
    }

    public String getToken() {
        return data == null || data.obj == null ? null : data.obj.token;
    }

    public String getId() {
        return data == null || data.obj == null ? null : data.obj.id;
    }

    static class Data {
        User obj;
    }

    static class User {
        String id;
        String token;
        String tel;
    }
}
