/*
 * Holder that gets, sets and destroys a control point of generic type T.
 */
package com.live.live.androidupnpdemo.entity;

public interface IControlPoint<T> {
    T getControlPoint();

    void setControlPoint(T object);

    void destroy();
}
