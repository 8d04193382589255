/* Stand-in for a device/outside service SDK that cannot be had here: it lets the app's code run. */
package com.netease.LSMediaCapture;

public class lsLogUtil {
    public enum LogLevel { DEBUG, INFO, WARN, ERROR }
}
