/*
 * A centered PopupWindow with a title, an EditText and cancel and confirm buttons, built once in
 * the constructor. showPop fills the input and opens the window. Confirm closes it and passes the
 * current text, which may be empty, to the listener; cancel closes it without a callback.
 */
package com.live.live.commom.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.live.live.R;
import com.live.live.commom.utils.ResourceUtils;

/**
 * A titled one-line input in the middle of the screen; 确定 closes it and reports the text.
 */
public class PopNickNameView {

    public interface OnPopClickListen {
        void itemClick(String value);
    }

    private final PopupWindow popupWindow;
    private final TextView title_tv;
    private final EditText value_et;
    private OnPopClickListen listen;

    public PopNickNameView(Context context) {
        View content = LayoutInflater.from(context).inflate(R.layout.pop_nick_name, null);
        title_tv = content.findViewById(R.id.title_tv);
        value_et = content.findViewById(R.id.value_et);
        // The width is the screen minus 58 dp: 1080 px at density 3 gives 1080 - 174 = 906 px.
        popupWindow = new PopupWindow(content, context.getResources().getDisplayMetrics().widthPixels - ResourceUtils.dp2px(context, 58),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        content.findViewById(R.id.cancel_tv).setOnClickListener(v -> popupWindow.dismiss());
        content.findViewById(R.id.sure_tv).setOnClickListener(v -> {
            popupWindow.dismiss();
            if (listen != null) listen.itemClick(value_et.getText().toString());
        });
    }

    /**
     * Returns this so a call chain can go on to setListen or showPop.
     */
    public PopNickNameView setTitle(String title) {
        title_tv.setText(title);
        return this;
    }

    public void setListen(OnPopClickListen listen) {
        this.listen = listen;
    }

    /** Opens with value in the input. */
    public void showPop(View anchor, String value) {
        // Overwrites whatever was typed during an earlier showing.
        value_et.setText(value);
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
