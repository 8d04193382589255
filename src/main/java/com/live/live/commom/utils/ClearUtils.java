/*
 * Works on one or two cache folders chosen by dirs: the internal one always, and the external one
 * only when the platform returns it. Sizing and clearing both walk those folders recursively.
 */
package com.live.live.commom.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The app's caches: its internal cache folder and, when there is one, the external one.
 */
public class ClearUtils {

    public static void clearAllCache(Context context) {
        for (File dir : dirs(context)) {
            // false keeps the cache folder itself and removes only its contents.
            delete(dir, false);
        }
    }

    /**
     * The size of both caches, e.g. "0.0KB", "12.5KB" or "3.2MB".
     */
    public static String getTotalCacheSize(Context context) {
        long size = 0;
        for (File dir : dirs(context)) {
            size += size(dir);
        }
        // Under 1 MiB the size is shown in KB: 12800 bytes gives "12.5KB", and 3355443 bytes gives
        // "3.2MB".
        return size < 1024 * 1024 ? String.format(Locale.US, "%.1fKB", size / 1024.0)
                : String.format(Locale.US, "%.1fMB", size / 1024.0 / 1024.0);
    }

    private static File[] dirs(Context context) {
        File external = context.getExternalCacheDir();
        return external == null ? new File[]{context.getCacheDir()} : new File[]{context.getCacheDir(), external};
    }

    private static long size(File file) {
        File[] children = file.listFiles();
        // A plain file, or a folder that cannot be listed, counts as its own length.
        if (children == null) return file.length();
        long size = 0;
        for (File child : children) size += size(child);
        return size;
    }

    private static void delete(File file, boolean self) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child, true);
        }
        if (self) file.delete();
    }
}
