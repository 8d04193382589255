/* Stand-in for a device/outside service SDK that cannot be had here: it lets the app's code run. */
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {
    void onResult(int code, T result);
}
