/*
 * Exposes a custom Android permission name as a constant, reachable as
 * Manifest.permission.JPUSH_MESSAGE.
 */
package com.live.live;

public final class Manifest {
    public Manifest() {
    }

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.pribenix.live.permission.JPUSH_MESSAGE";

        public permission() {
        }
    }
}
