/*
 * Shows a centered popup with one confirm action, inflated from pop_dialog and as wide as the
 * screen minus 58 dp. The constructor builds the window once; setTitle and setSureBtn then fill
 * the title and confirm button, each returning this so they can be chained, and showPop displays
 * it. While the popup is shown, the host activity's window is dimmed to half opacity, and the
 * dismiss listener restores full opacity however the popup closes. The Context must be an
 * Activity, because it is cast for inflation, sizing and window attributes.
 */
package com.live.live.commom.pop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.live.live.R;
import com.live.live.commom.utils.ResourceUtils;

/**
 * 单按钮弹窗
 */
public class PopDialogView {

    private Context mContext;
    private PopupWindow popupWindow;
    private TextView title_tv;
    private TextView sure_tv;

    public PopDialogView(Context context) {
        this.mContext = context;
        initPopupWindow();
    }

    @SuppressLint("InflateParams")
    public void initPopupWindow() {
        View content = ((Activity) mContext).getLayoutInflater().inflate(R.layout.pop_dialog, null);
        // Cancel only closes the popup and never calls the confirm listener.
        content.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        title_tv = content.findViewById(R.id.title_tv);
        sure_tv = content.findViewById(R.id.sure_tv);

        popupWindow = new PopupWindow(content, ResourceUtils.getWindowsWidth((Activity) mContext) -  ResourceUtils.dip2px(mContext, 58), FrameLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 响应菜单弹出时的背景透明度改变响应函数
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

    }

    public PopDialogView setTitle(String title) {
        title_tv.setText(title);
        return this;
    }
    public PopDialogView setSureBtn(String sure, View.OnClickListener listener) {
        sure_tv.setText(sure);
        // Until this runs, this class attaches no click handler to the confirm button; the
        // caller's listener runs first and the popup closes after it, so the listener must be
        // non-null.
        sure_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dismiss();
            }
        });
        return this;
    }

    public void backgroundAlpha(float bgAlpha) {
        // Changing alpha on the activity window fades the whole screen behind the popup.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    public void dismiss() {
        // The null and isShowing checks make repeated dismiss calls harmless.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    //设置焦点，点击范围，显示popupWindow
    public void showPop(View showAnchor) {
        //需要设置，否则点击外面和BACK无法dismiss
        popupWindow.getContentView().measure(0, 0);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        //参照view定位
        popupWindow.showAtLocation(showAnchor, Gravity.CENTER, 0, 0);
        // Dimming is applied after the popup appears; onDismiss sets the alpha back to 1.
        backgroundAlpha(0.5f);
    }
}
