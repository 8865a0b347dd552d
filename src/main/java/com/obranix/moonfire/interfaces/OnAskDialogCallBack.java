/*
 * Confirm and cancel callbacks, each receiving the Dialog on which the choice was made.
 */
package com.obranix.moonfire.interfaces;

import android.app.Dialog;

public interface OnAskDialogCallBack {
     /**
      * 点击确定按钮回调
      */
     public void onokey(Dialog dialog);

     /**
      * 点击取消按钮回调
      */
     public void onCancel(Dialog dialog);
}
