/*
 * Treats a null collection and a zero-size one alike as empty.
 */
package com.live.live.androidupnpdemo.util;

import java.util.Collection;

public class ListUtils {
    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.size() == 0;
    }
}
