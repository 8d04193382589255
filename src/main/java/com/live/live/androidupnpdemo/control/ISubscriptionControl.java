/*
 * Registers AVTransport and RenderingControl subscriptions on a generic device with a Context;
 * destroy ends them.
 */
package com.live.live.androidupnpdemo.control;

import android.content.Context;

import com.live.live.androidupnpdemo.entity.IDevice;

public interface ISubscriptionControl<T> {
    void registerAVTransport(IDevice<T> device, Context context);

    void registerRenderingControl(IDevice<T> device, Context context);

    void destroy();
}
