// Stand-in for the DKPlayer controller library (cannot be had here): it keeps the control parts it was given.
package com.dueeeke.videocontroller;

import android.content.Context;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.IControlComponent;

/** The title and live flag of the default controls, or the parts added one by one, as children. */
public class StandardVideoController extends FrameLayout {

    public String title;
    public boolean isLive;

    public StandardVideoController(Context context) {
        super(context);
    }

    public void addDefaultControlComponent(String title, boolean isLive) {
        this.title = title;
        this.isLive = isLive;
    }

    public void addControlComponent(IControlComponent... components) {
        for (IControlComponent component : components) {
            addView(component.getView());
        }
    }

    public void setEnableOrientation(boolean enable) {
    }
}
