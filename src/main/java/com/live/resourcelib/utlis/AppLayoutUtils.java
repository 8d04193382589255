/*
 * Reads the status and navigation bar heights from the platform's own dimension resources, in
 * pixels.
 */
package com.live.resourcelib.utlis;

import android.content.Context;
import android.content.res.Resources;
import android.view.ViewConfiguration;

/** System bar sizes from the platform's dimensions. */
public class AppLayoutUtils {
    public static boolean checkDeviceHasNavigationBar(Context context) {
        // A navigation bar counts only when there is no hardware menu key and its height resolves
        // above 0.
        return !ViewConfiguration.get(context).hasPermanentMenuKey() && getNavigationBarHeight(context) > 0;
    }

    public static int getNavigationBarHeight(Context context) {
        return dimen(context, "navigation_bar_height");
    }

    public static int getStatusBarHeight(Context context) {
        return dimen(context, "status_bar_height");
    }

    private static int dimen(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        // getIdentifier gives 0 when the resource is absent, so a missing dimension reads as
        // height 0.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
