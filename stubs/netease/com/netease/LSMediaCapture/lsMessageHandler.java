/* Stand-in for a device/outside service SDK that cannot be had here: it lets the app's code run. */
package com.netease.LSMediaCapture;

public interface lsMessageHandler {
    void handleMessage(int event, Object data);
}
