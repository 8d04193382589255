// Stand-in for the DKPlayer controller library (cannot be had here): the gesture layer, which draws nothing.
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.IControlComponent;

public class GestureView extends FrameLayout implements IControlComponent {

    public GestureView(Context context) {
        super(context);
    }

    @Override
    public FrameLayout getView() {
        return this;
    }
}
