/*
 * Wraps one int id, set by the constructor and publicly writable afterwards.
 */
package com.live.live.commom.event;

public class CircleCommentEvent {
    public int id;

    public CircleCommentEvent(int id) {
        this.id = id;
    }
}
