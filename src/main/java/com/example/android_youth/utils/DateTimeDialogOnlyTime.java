/*
 * Builds the whole dialog in the constructor; hideOrShow toggles it, and the confirm button reads
 * the three pickers into a Calendar before calling back.
 */
package com.example.android_youth.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.NumberPicker;

import com.example.android_youth.R;

import java.util.Calendar;
import java.util.Date;

/**
 * A time picker dialog that shows the hour, minute and second columns its flags ask for. Confirming
 * hands today's date at the picked time (hidden columns count as 0) to the listener and hides it.
 */
public class DateTimeDialogOnlyTime {

    public interface MyOnDateSetListener {
        void onDateSet(Date date);
    }

    /**
     * Shared by the constructor, picker and the confirm handler, so it must be set before picker
     * runs.
     */
    private final Dialog dialog;

    public DateTimeDialogOnlyTime(Context context, final MyOnDateSetListener listener, boolean showHour, boolean showMinute, boolean showSecond) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_time);
        // dialog_time must contain these picker ids, or findViewById returns null and setMaxValue
        // throws.
        final NumberPicker hour = picker(R.id.time_hour, 23, showHour);
        final NumberPicker minute = picker(R.id.time_minute, 59, showMinute);
        final NumberPicker second = picker(R.id.time_second, 59, showSecond);
        dialog.findViewById(R.id.time_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, hour.getValue());
                calendar.set(Calendar.MINUTE, minute.getValue());
                calendar.set(Calendar.SECOND, second.getValue());
                // Zeroing milliseconds makes two picks of the same time give equal Dates; e.g.
                // 9:05:00 yields today at 09:05:00.000.
                calendar.set(Calendar.MILLISECOND, 0);
                // Dismissed first, so the dialog is already closed when the listener runs.
                dialog.dismiss();
                listener.onDateSet(calendar.getTime());
            }
        });
    }

    private NumberPicker picker(int id, int max, boolean shown) {
        NumberPicker picker = dialog.findViewById(id);
        // The minimum stays NumberPicker's default of 0, giving 0 to 23 hours and 0 to 59 minutes
        // or seconds.
        picker.setMaxValue(max);
        picker.setVisibility(shown ? View.VISIBLE : View.GONE);
        return picker;
    }

    public void hideOrShow() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else {
            dialog.show();
        }
    }
}
