/*
 * Outcome callback: success and fail both receive the typed response wrapper.
 */
package com.live.live.androidupnpdemo.control.callback;

import com.live.live.androidupnpdemo.entity.IResponse;

public interface ControlCallback<T> {
    void success(IResponse<T> response);

    void fail(IResponse<T> response);
}
