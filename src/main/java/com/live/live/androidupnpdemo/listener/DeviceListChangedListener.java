/*
 * Listener told, with a raw IDevice, when a device is added or removed.
 */
package com.live.live.androidupnpdemo.listener;

import com.live.live.androidupnpdemo.entity.IDevice;

public interface DeviceListChangedListener {
    void onDeviceAdded(IDevice device);

    void onDeviceRemoved(IDevice device);
}
