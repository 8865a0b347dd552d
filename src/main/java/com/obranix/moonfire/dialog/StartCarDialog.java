/*
 * Builds, shows and returns a titleless dialog with a transparent window background, so only the
 * dialog_start_car layout is visible. Both buttons pass the dialog itself to OnAskDialogCallBack
 * and leave dismissal to the caller. The back key and outside touches can still cancel it without
 * calling either callback method.
 */
package com.obranix.moonfire.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obranix.moonfire.R;
import com.obranix.moonfire.interfaces.OnAskDialogCallBack;

/**
 * 用车确认对话框: shows the message with cancel and confirm buttons. The buttons only report to
 * the callback, which dismisses the dialog itself.
 */
public class StartCarDialog {

    public static Dialog createStartCarDialog(Context context, String message, final OnAskDialogCallBack callBack) {
        // Declared final so the click listeners below can hand this same instance to the callback.
        final Dialog dialog = new Dialog(context);
        // Must come before setContentView, because Android throws when a window feature is
        // requested after content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_start_car);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        ((TextView) dialog.findViewById(R.id.start_car_message)).setText(message);
        dialog.findViewById(R.id.start_car_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onokey(dialog);
            }
        });
        dialog.findViewById(R.id.start_car_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onCancel(dialog);
            }
        });
        // Already shown here; the returned dialog lets the caller dismiss it or keep a reference.
        dialog.show();
        return dialog;
    }
}
