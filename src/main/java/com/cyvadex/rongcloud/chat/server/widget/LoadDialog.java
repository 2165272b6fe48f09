/*
 * Holds at most one blocking loading dialog in a static field. Each show replaces any earlier
 * dialog, and the user cannot cancel it, so each show needs a matching dismiss.
 */
package com.cyvadex.rongcloud.chat.server.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全局的“加载中”对话框：show 与 dismiss 成对调用
 */
public class LoadDialog {

    private static ProgressDialog dialog;

    public static void show(Context context) {
        dismiss(context);
        dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismiss(Context context) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
