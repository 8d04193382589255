package com.live.live.commom.error;

/**
 * A request the server refused (netCode is its code, obj its payload) or that failed on the way
 * (netCode -1).
 */
public class NetException extends Exception {

    public int netCode;

    public String message;

    public String obj;

    public NetException(int netCode, String message) {
        super(message);
        this.netCode = netCode;
        this.message = message;
    }
}
