/*
 * Holds an id, account, jgId and level, all as strings; Serializable, so it can be put into an
 * Intent or Bundle.
 */
package com.live.live.commom.entity;

import java.io.Serializable;

public class CustomInfoEntity implements Serializable {
    private String id;
    private String account;
    private String jgId;
    /**
     * Text, so comparing levels as numbers needs parsing first.
     */
    private String level;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getJgId() {
        return jgId;
    }

    public void setJgId(String jgId) {
        this.jgId = jgId;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
