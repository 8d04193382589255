package com.live.live.commom.utils;

/**
 * A pick reported to its caller: the position (or a type) and the value behind it.
 */
public interface OnItemClick {
    void click(int position, Object value);
}
