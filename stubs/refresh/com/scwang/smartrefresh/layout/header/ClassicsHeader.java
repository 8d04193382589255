// A small stand-in for SmartRefreshLayout written from the app's callers, because that library is not served here.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/** A text line shown above the content while a refresh runs. */
public class ClassicsHeader extends TextView {
    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(0, 24, 0, 24);
        setText("Refreshing...");
    }
}
