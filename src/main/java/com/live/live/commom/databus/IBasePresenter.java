/*
 * Declares a paired register and unregister with no arguments and no return values.
 */
package com.live.live.commom.databus;

public interface IBasePresenter {
    void register();
    void unregister();
}
