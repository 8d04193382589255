// A small stand-in for the jzxiang time picker, written from the app's callers; that library is not served here.
package com.jzxiang.pickerview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

/** A dialog with a date and a time picker; "sure" reports the picked moment to the call-back. */
public class TimePickerDialog extends DialogFragment {
    private OnDateSetListener callBack;
    private String sure = "OK", cancel = "Cancel", title = "";
    private long current = System.currentTimeMillis();
    public DatePicker datePicker;
    public TimePicker timePicker;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(current);
        datePicker = new DatePicker(getActivity());
        datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        timePicker = new TimePicker(getActivity());
        timePicker.setIs24HourView(true);
        timePicker.setHour(c.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(c.get(Calendar.MINUTE));
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(datePicker);
        layout.addView(timePicker);
        return new AlertDialog.Builder(getActivity()).setTitle(title).setView(layout)
                .setPositiveButton(sure, (d, w) -> {
                    c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                            timePicker.getHour(), timePicker.getMinute(), 0);
                    current = c.getTimeInMillis();
                    if (callBack != null) callBack.onDateSet(this, current);
                })
                .setNegativeButton(cancel, null).create();
    }

    public static class Builder {
        private final TimePickerDialog dialog = new TimePickerDialog();

        /**
         * Ignored here, though the library's Type picks which wheels appear; this dialog always
         * shows the platform date and time pickers.
         */
        public Builder setType(Type type) {
            return this;
        }

        public Builder setCallBack(OnDateSetListener listener) {
            dialog.callBack = listener;
            return this;
        }

        public Builder setSureStringId(String text) {
            dialog.sure = text;
            return this;
        }

        public Builder setCancelStringId(String text) {
            dialog.cancel = text;
            return this;
        }

        public Builder setTitleStringId(String text) {
            dialog.title = text;
            return this;
        }

        public Builder setCurrentMillseconds(long millis) {
            dialog.current = millis;
            return this;
        }

        /**
         * The theme color and, below, the wheel text size are ignored here, though the library
         * applies them to its wheels.
         */
        public Builder setThemeColor(int color) {
            return this;
        }

        public Builder setWheelItemTextSize(int size) {
            return this;
        }

        public TimePickerDialog build() {
            return dialog;
        }
    }
}
