/* Stand-in for a device/outside service SDK that cannot be had here: it lets the app's code run. */
package cn.jpush.im.android.api;

import android.content.Context;

/** IM client stand-in; chat rooms come with the live part. */
public class JMessageClient {

    private static boolean debug;
    private static Context context;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void init(Context appContext, boolean roaming) {
        context = appContext;
    }
}
