/* Stand-in for a device/outside service SDK that cannot be had here: it lets the app's code run. */
package cn.jpush.im.api;

/** A result: 0 is success. */
public abstract class BasicCallback {
    public abstract void gotResult(int responseCode, String responseMessage);
}
