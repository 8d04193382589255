/*
 * Guards a button that asks for a code with a countdown on the main looper. requestCheckCode calls
 * back only while no countdown runs. requestSuccess then starts one, and tick updates the label
 * once a second until it restores the saved text.
 */
package com.live.live.commom.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * Lets a code be asked for only while no countdown runs; after a successful request the button
 * counts the seconds down and is disabled until they run out.
 */
public class CountDownMsgUtils {

    private final Activity activity;
    private final long seconds;
    private final TextView button;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CharSequence buttonText;
    /**
     * Seconds still to wait; 0 means idle.
     */
    private long left;

    public CountDownMsgUtils(Activity activity, long seconds, TextView button) {
        this.activity = activity;
        this.seconds = seconds;
        this.button = button;
    }

    public void requestCheckCode(String phone, ICountDownPostCode postCode) {
        if (left > 0) {
            T.showShort(activity, left + "秒后可重新获取");
            return;
        }
        postCode.allowToRequestCode();
    }

    public void requestSuccess() {
        buttonText = button.getText();
        left = seconds;
        button.setEnabled(false);
        // The first tick runs at once: with seconds 3 the label shows 3s, 2s, 1s and is restored
        // about 3 s later.
        tick.run();
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A finishing activity also ends the countdown, so no further ticks are posted.
            if (left <= 0 || activity.isFinishing()) {
                left = 0;
                button.setEnabled(true);
                button.setText(buttonText);
                return;
            }
            button.setText(left + "s");
            left--;
            handler.postDelayed(this, 1000);
        }
    };

    public interface ICountDownPostCode {
        void allowToRequestCode();
    }
}
