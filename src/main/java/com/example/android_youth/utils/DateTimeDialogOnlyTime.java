package com.example.android_youth.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TimePicker;

import com.example.android_youth.R;

import java.util.Calendar;
import java.util.Date;

/**
 * A time picker dialog (hour and minute). Confirming hands today's date at the picked time to the
 * listener and hides the dialog.
 */
public class DateTimeDialogOnlyTime {

    public interface MyOnDateSetListener {
        void onDateSet(Date date);
    }

    private final Dialog dialog;

    public DateTimeDialogOnlyTime(Context context, final MyOnDateSetListener listener, boolean is24Hour, boolean showSecond, boolean showDate) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_time);
        final TimePicker timePicker = dialog.findViewById(R.id.time_picker);
        timePicker.setIs24HourView(is24Hour);
        dialog.findViewById(R.id.time_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
                calendar.set(Calendar.MINUTE, timePicker.getMinute());
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                dialog.dismiss();
                listener.onDateSet(calendar.getTime());
            }
        });
    }

    public void hideOrShow() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else {
            dialog.show();
        }
    }
}
