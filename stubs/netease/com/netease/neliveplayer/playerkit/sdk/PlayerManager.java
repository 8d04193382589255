/* Stand-in for a device/outside service SDK that cannot be had here: it lets the app's code run. */
package com.netease.neliveplayer.playerkit.sdk;

import android.content.Context;

import com.netease.neliveplayer.playerkit.sdk.model.SDKOptions;
import com.netease.neliveplayer.playerkit.sdk.model.VideoOptions;

/** Video player kit stand-in (a renderer): it records its options and the players it built. */
public class PlayerManager {

    private static SDKOptions options;
    /** The player built last, for a look at what it was asked to play. */
    public static LivePlayer last;

    public static void init(Context context, SDKOptions sdkOptions) {
        options = sdkOptions;
    }

    public static LivePlayer buildLivePlayer(Context context, String url, VideoOptions videoOptions) {
        last = new LivePlayer(url, videoOptions);
        return last;
    }
}
