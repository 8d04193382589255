/* Stand-in for a device/outside service SDK that cannot be had here: it lets the app's code run. */
package cn.jpush.im.android.api.callback;

public abstract class RequestCallback<T> {
    public abstract void gotResult(int responseCode, String responseMessage, T result);
}
