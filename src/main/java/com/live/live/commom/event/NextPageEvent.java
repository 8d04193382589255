/*
 * Wraps one int position, set by the constructor and publicly writable afterwards.
 */
package com.live.live.commom.event;

public class NextPageEvent {

    public int position;

    public NextPageEvent(int position) {
        this.position = position;
    }
}
