/*
 * Builds and shows the dialog in one call; the caller keeps the returned Dialog and later hands it
 * to closeDialog.
 */
package com.example.android_youth.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A plain loading dialog: a spinning ProgressBar beside the message.
 */
public class LoadDialogUtils {

    public static Dialog createLoadingDialog(Context context, String msg) {
        // 16 dp in pixels, truncated: density 1.5 gives 24, density 2.75 gives 44.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setPadding(pad, 0, 0, 0);
        text.setText(msg);
        layout.addView(text);
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Outside taps do not dismiss it, but cancelable is left unchanged so Back still can.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout);
        dialog.show();
        return dialog;
    }

    public static void closeDialog(Dialog dialog) {
        // Accepts null or an already closed dialog without error.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
