// Stand-in for the DKPlayer controller library (cannot be had here): the play controls, with the full-screen button.
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dueeeke.videoplayer.controller.IControlComponent;
import com.live.live.R;

public class VodControlView extends FrameLayout implements IControlComponent {

    public VodControlView(Context context) {
        super(context);
        TextView fullscreen = new TextView(context);
        fullscreen.setId(R.id.fullscreen);
        fullscreen.setText("全屏");
        addView(fullscreen);
    }

    @Override
    public FrameLayout getView() {
        return this;
    }
}
