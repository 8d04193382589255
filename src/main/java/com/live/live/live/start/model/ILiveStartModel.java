/*
 * Empty model interface for the live-start screen, declaring no methods.
 */
package com.live.live.live.start.model;

public interface ILiveStartModel {
}
