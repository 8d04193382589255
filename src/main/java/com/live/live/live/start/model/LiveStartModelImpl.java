/*
 * Model implementation for the live-start screen that adds no members.
 */
package com.live.live.live.start.model;

public class LiveStartModelImpl implements ILiveStartModel {
}
