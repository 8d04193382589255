/* Stand-in for a device/outside service SDK that cannot be had here: it lets the app's code run. */
package com.netease.vcloud.video.effect;

public class VideoEffect {
    public enum FilterType { none, clean, fairytale, nature, healthy, tender, whiten }
}
