package com.live.live.commom.utils;

import android.support.annotation.Nullable;

/**
 * An asynchronous result, delivered on the main thread; null when it could not be had.
 */
public interface CommonCallback<T> {
    void callback(@Nullable T data);
}
