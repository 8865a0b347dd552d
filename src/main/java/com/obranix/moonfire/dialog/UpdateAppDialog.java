/*
 * Builds, shows and returns a titleless update prompt filled with the given title and release
 * notes. Its buttons pass the dialog to OnAskDialogCallBack's onokey and onCancel without
 * dismissing it, so the callback decides whether it closes. Outside touches are ignored, but the
 * back key can still cancel it without any callback, because setCancelable stays at its default.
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
 * 版本更新对话框: the new version's title and release notes, with "update now" and "later". It
 * cannot be dismissed by touching outside, so the user has to choose.
 */
public class UpdateAppDialog {

    public static Dialog createUpdateAppDialog(Context context, String title, String explain, final OnAskDialogCallBack callBack) {
        final Dialog dialog = new Dialog(context);
        // Called before setContentView, because Android only accepts window features before
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_update_app);
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            // The transparent window lets the layout's own background replace the default dialog
            // frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        ((TextView) dialog.findViewById(R.id.update_app_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.update_app_explain)).setText(explain);
        dialog.findViewById(R.id.update_app_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reports the choice; whatever happens next, including closing the dialog, is
                // up to the callback.
                callBack.onokey(dialog);
            }
        });
        dialog.findViewById(R.id.update_app_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onCancel(dialog);
            }
        });
        dialog.show();
        return dialog;
    }
}
