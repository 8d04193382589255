/*
 * A SurfaceView exposing the constructors for code and for XML inflation, adding nothing else.
 */
package com.live.resoucelib.commom.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/** The surface a stream player draws on. */
public class NEVideoView extends SurfaceView {
    public NEVideoView(Context context) {
        super(context);
    }

    public NEVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
