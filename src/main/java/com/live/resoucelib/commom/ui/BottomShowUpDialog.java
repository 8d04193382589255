/*
 * Builds a dialog holding a single centered cancel label that dismisses it, placed at the bottom
 * of the screen at full width.
 */
package com.live.resoucelib.commom.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** A dialog that comes up from the bottom edge; a tap closes it. */
public class BottomShowUpDialog extends Dialog {
    public BottomShowUpDialog(Context context) {
        super(context);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        cancel.setPadding(0, 40, 0, 40);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(cancel);
        // The window is shaped after setContentView: pinned to the bottom edge, as wide as the
        // screen, and as tall as the label with its 40px padding.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
