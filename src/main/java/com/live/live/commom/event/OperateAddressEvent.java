/*
 * Declares no fields or methods, so its type is its only content.
 */
package com.live.live.commom.event;

public class OperateAddressEvent {
}
