/* Stand-in for a device/outside service SDK that cannot be had here: it lets the app's code run. */
package com.netease.neliveplayer.playerkit.common.utils;

import android.content.Context;

public class StorageUtil {

    /** The app's cache folder, ending in a separator. */
    public static String getAppCacheDir(Context context) {
        return context.getCacheDir().getPath() + "/";
    }
}
