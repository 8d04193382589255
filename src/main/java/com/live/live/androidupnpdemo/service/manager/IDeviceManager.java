/*
 * Contract for setting, reading and clearing a selected IDevice, registering AV transport and
 * rendering control against a Context, and destroy.
 */
package com.live.live.androidupnpdemo.service.manager;

import android.content.Context;

import com.live.live.androidupnpdemo.entity.IDevice;

public interface IDeviceManager {
    void registerAVTransport(Context context);
    void registerRenderingControl(Context context);
    void setSelectedDevice(IDevice device);
    IDevice getSelectedDevice();
    void cleanSelectedDevice();
    void destroy();
}
