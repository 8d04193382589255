// Stand-in for the DKPlayer controller library (cannot be had here): the title bar, with its back button.
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dueeeke.videoplayer.controller.IControlComponent;
import com.live.live.R;

public class TitleView extends FrameLayout implements IControlComponent {

    public TitleView(Context context) {
        super(context);
        TextView back = new TextView(context);
        back.setId(R.id.back);
        back.setText("返回");
        addView(back);
    }

    @Override
    public FrameLayout getView() {
        return this;
    }
}
