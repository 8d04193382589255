/*
 * Wrapper exposing one underlying device object of generic type T.
 */
package com.live.live.androidupnpdemo.entity;

public interface IDevice<T> {
    T getDevice();
}
