/*
 * Mutable wrapper holding a single response value of type T.
 */
package com.live.live.androidupnpdemo.entity;

public interface IResponse<T> {
    T getResponse();

    void setResponse(T object);
}
