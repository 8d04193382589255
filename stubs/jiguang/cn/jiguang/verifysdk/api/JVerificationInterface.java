/* Stand-in for a device/outside service SDK that cannot be had here: it lets the app's code run. */
package cn.jiguang.verifysdk.api;

import android.content.Context;

/**
 * One-tap sign-in stand-in. The carrier service behind it can't be reached, so it answers as a
 * phone without that service would: init fails and every login request is refused, no token.
 */
public class JVerificationInterface {

    public static final int CODE_UNAVAILABLE = 2016;
    private static final String UNAVAILABLE = "当前网络环境不支持一键登录";

    private static boolean debug;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void init(Context context, int timeout, RequestCallback<String> callback) {
        callback.onResult(CODE_UNAVAILABLE, UNAVAILABLE);
    }

    public static void loginAuth(Context context, VerifyListener listener) {
        listener.onResult(CODE_UNAVAILABLE, UNAVAILABLE, "");
    }
}
