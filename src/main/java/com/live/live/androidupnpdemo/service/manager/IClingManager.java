/*
 * Extends IDLNAManager with access to the Cling Registry and setters that wire in the UPnP service
 * and a device manager.
 */
package com.live.live.androidupnpdemo.service.manager;

import com.live.live.androidupnpdemo.service.ClingUpnpService;

import org.fourthline.cling.registry.Registry;

public interface IClingManager extends IDLNAManager {
    Registry getRegistry();
    void setUpnpService(ClingUpnpService clingUpnpService);
    void setDeviceManager(IDeviceManager deviceManager);
}
