/*
 * Reads a string resource by id through the given context's resources.
 */
package com.live.live.commom.utils;

import android.content.Context;

public class WordUtil {

    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }
}
