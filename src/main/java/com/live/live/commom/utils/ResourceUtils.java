/*
 * Converts dp and sp values to pixels and reads the default display's width and height in pixels.
 */
package com.live.live.commom.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class ResourceUtils {

    /**
     * Adding 0.5 before the cast rounds to the nearest pixel: 50 dp at density 2.75 gives 137.5 +
     * 0.5 = 138 px.
     */
    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Gives the same result as dp2px.
     */
    public static int dip2px(Context context, int dp) {
        return dp2px(context, dp);
    }

    /**
     * scaledDensity also follows the user's font size setting.
     */
    public static int sp2px(Context context, int sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getWindowsWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int getWindowsHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }
}
