/*
 * Extends the raw ControlCallback, adding receive for an untyped returned response.
 */
package com.live.live.androidupnpdemo.control.callback;

import com.live.live.androidupnpdemo.entity.IResponse;

public interface ControlReceiveCallback extends ControlCallback {
    void receive(IResponse response);
}
