/*
 * Builds two-button confirmation dialogs. show creates and displays the dialog and then rebinds
 * the button listeners. createConfirmDialog reuses show with the platform cancel and OK labels and
 * then restyles both buttons.
 */
package com.ixvevik.ai.smarttranslate.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 两个按钮的提示框：取消按钮的监听可以为 null（只关闭弹框），确定按钮执行传入的操作
 */
public class ConfirmDialogs {

    //按钮文字取自字符串资源
    public static Dialog show(Context context, String msg, View.OnClickListener negativeListener, int negativeText,
                              View.OnClickListener positiveListener, int positiveText) {
        // Buttons start with null listeners and are rebound after show, because getButton returns
        // a button only once the dialog is shown. A listener set this way replaces the default one
        // that dismisses the dialog, so the positive listener must dismiss it itself.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(msg)
                .setNegativeButton(negativeText, null)
                .setPositiveButton(positiveText, null)
                .create();
        dialog.show();
        if (negativeListener != null) {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(negativeListener);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(positiveListener);
        return dialog;
    }

    //按钮为“取消/确定”，外观取自样式资源
    public static Dialog createConfirmDialog(Context context, String msg, View.OnClickListener negativeListener, int negativeStyle,
                                             View.OnClickListener positiveListener, int positiveStyle) {
        AlertDialog dialog = (AlertDialog) show(context, msg, negativeListener, android.R.string.cancel,
                positiveListener, android.R.string.ok);
        // The setTextAppearance overload that takes no Context needs API level 23 or higher.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextAppearance(negativeStyle);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextAppearance(positiveStyle);
        return dialog;
    }
}
