/* Stand-in for a device/outside service SDK that cannot be had here: it lets the app's code run. */
package com.netease.neliveplayer.playerkit.sdk.model;

public class StateInfo {
    private final int causeCode;

    public StateInfo(int causeCode) {
        this.causeCode = causeCode;
    }

    public int getCauseCode() {
        return causeCode;
    }
}
