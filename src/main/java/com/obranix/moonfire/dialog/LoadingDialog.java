package com.obranix.moonfire.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obranix.moonfire.R;

/**
 * 加载中对话框: a spinner with a message, shown by BaseActivity.showLoadingDialog while a request
 * runs.
 */
public class LoadingDialog extends Dialog {
    private TextView mMessage;

    public LoadingDialog(Context context) {
        super(context);
        // Must come before setContentView; Android throws if a window feature is requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        if (getWindow() != null) {
            // A transparent window background means only the layout's own shape shows, not the
            // default dialog frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Looked up once here; setMessage depends on it.
        mMessage = findViewById(R.id.loading_message);
    }

    /**
     * An empty message hides the text and leaves only the spinner.
     */
    public void setMessage(String message) {
        mMessage.setText(message);
        mMessage.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
