/* Stand-in for a device/outside service SDK that cannot be had here: it lets the app's code run. */
package org.yczbj.ycvideoplayerlib.inter.listener;

public interface OnCompletedListener {
    void onCompleted();
}
