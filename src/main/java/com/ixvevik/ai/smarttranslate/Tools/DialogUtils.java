/*
 * Builds a ProgressDialog with the given message and returns it unshown; the caller owns showing
 * and dismissing it.
 */
package com.ixvevik.ai.smarttranslate.Tools;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public class DialogUtils {

    /**
     * 加载等待框：只创建不显示，由调用方 show()/dismiss()
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        return dialog;
    }
}
