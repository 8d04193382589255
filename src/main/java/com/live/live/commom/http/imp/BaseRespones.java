/*
 * Carries one parsed server reply in two layers: an outer int code and msg, and an inner DataBean
 * whose code is a string and whose obj stays unparsed text. OkHttpClientImp fills it with fastjson
 * and then stores the whole body in jsonData, so callers can read either the typed fields or the
 * raw reply.
 */
package com.live.live.commom.http.imp;

import com.live.live.commom.http.IRespones;

/**
 * The server's envelope: {"code":0,"msg":"","data":{"code":"0","msg":"","obj":...}}; obj stays
 * JSON text for the callers to parse.
 */
public class BaseRespones implements IRespones {

    private int code;
    private String msg;
    private DataBean data;
    /**
     * Not part of the envelope; it is set after parsing to the full response body as received.
     */
    private String jsonData;

    @Override
    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    @Override
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The inner layer: the sender counts a reply as successful only when this code is the string
     * "0", and otherwise reports this msg and obj.
     */
    public static class DataBean {
        private String code;
        private String msg;
        private String obj;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getObj() {
            return obj;
        }

        public void setObj(String obj) {
            this.obj = obj;
        }
    }
}
