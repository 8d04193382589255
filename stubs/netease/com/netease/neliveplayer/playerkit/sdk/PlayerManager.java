/* Stand-in for a device/outside service SDK that cannot be had here: it lets the app's code run. */
package com.netease.neliveplayer.playerkit.sdk;

import android.content.Context;

import com.netease.neliveplayer.playerkit.sdk.model.SDKOptions;

/** Video player kit stand-in (a renderer): it records its options; players come with the live part. */
public class PlayerManager {

    private static SDKOptions options;

    public static void init(Context context, SDKOptions sdkOptions) {
        options = sdkOptions;
    }
}
