/*
 * Builds a bottom PopupWindow once in the constructor and refills its row container on each
 * setData. A tap on a row dismisses the window and then passes the row's index to the listener set
 * by setListen; the cancel row only dismisses. setTitle, setData and setListen may be called
 * before or between showings, because each only changes views or the listener that the window
 * already holds.
 */
package com.live.live.commom.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.live.live.R;
import com.live.live.commom.utils.ResourceUtils;

import java.util.List;

/**
 * A choice sheet at the bottom of the screen: an optional title, one row per entry and a cancel
 * row. A tapped row closes the sheet and reports its position.
 */
public class PopBottomView {

    public interface OnPopClickListen {
        void itemClick(int position);
    }

    private final Context mContext;
    private final PopupWindow popupWindow;
    private final TextView title_tv;
    private final LinearLayout item_ll;
    /**
     * May stay null; a tap then only closes the sheet.
     */
    private OnPopClickListen listen;

    public PopBottomView(Context context) {
        mContext = context;
        View content = LayoutInflater.from(context).inflate(R.layout.pop_bottom, null);
        title_tv = content.findViewById(R.id.title_tv);
        item_ll = content.findViewById(R.id.item_ll);
        content.findViewById(R.id.cancel_tv).setOnClickListener(v -> dismiss());
        // The window is focusable, so it takes key events and the back key closes it.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // PopupWindow needs a background drawable to dismiss on outside touches on older
        // platforms; a transparent one keeps the layout's own look.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(R.style.bottomToTopAnim);
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * Once set, the title stays visible; nothing here hides it again.
     */
    public void setTitle(String title) {
        title_tv.setText(title);
        title_tv.setVisibility(View.VISIBLE);
    }

    /** Replaces the rows; a row's position is its index in data. */
    public void setData(List<String> data) {
        // Old rows are removed first, so calling this again replaces the rows rather than
        // appending to them.
        item_ll.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            final int position = i;
            TextView row = new TextView(mContext);
            row.setText(data.get(i));
            row.setTextSize(16);
            row.setTextColor(0xFF333333);
            row.setGravity(Gravity.CENTER);
            row.setBackgroundColor(Color.WHITE);
            row.setOnClickListener(v -> {
                dismiss();
                if (listen != null) listen.itemClick(position);
            });
            // Each row is 50 dp high, with a 1 px gap below it.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResourceUtils.dp2px(mContext, 50));
            params.bottomMargin = 1;
            item_ll.addView(row, params);
        }
    }

    public void setListen(OnPopClickListen listen) {
        this.listen = listen;
    }

    /**
     * The anchor only supplies the window token; the sheet always sits at the bottom of the
     * screen.
     */
    public void showPop(View anchor) {
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        if (popupWindow.isShowing()) popupWindow.dismiss();
    }
}
