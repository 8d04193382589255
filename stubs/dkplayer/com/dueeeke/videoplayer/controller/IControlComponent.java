// Stand-in for the DKPlayer controller library (cannot be had here): a part of a player's controls.
package com.dueeeke.videoplayer.controller;

import android.view.View;

public interface IControlComponent {
    View getView();
}
