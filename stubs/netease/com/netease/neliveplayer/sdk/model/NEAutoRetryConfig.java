/* Stand-in for a device/outside service SDK that cannot be had here: it lets the app's code run. */
package com.netease.neliveplayer.sdk.model;

public class NEAutoRetryConfig {
    public int count;
    public long delayDefault;
    public long[] delayArray;
    public OnRetryListener retryListener;

    public interface OnRetryListener {
        void onRetry(int what, int extra);
    }
}
