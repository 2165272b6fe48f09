/*
 * Shows a modal progress dialog with a custom layout and a message. Each show call builds, shows
 * and returns a new dialog, and the caller must dismiss it.
 */
package com.cyvadex.common.ui.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.cyvadex.common.ui.R;

/**
 * 描述：请求时显示的加载框
 */
public class LoadingDialog {

    private Context mContext;

    public LoadingDialog(Context context) {
        this.mContext = context;
    }

    /**
     * 显示加载框
     *
     * @param msg 提示文字，为空时显示“加载中...”
     * @return 显示的加载框，由调用方关闭
     */
    public ProgressDialog show(String msg) {
        // An empty or null message falls back to the common_loading string.
        String text = TextUtils.isEmpty(msg) ? mContext.getString(R.string.common_loading) : msg;
        LoadingProgressDialog dialog = new LoadingProgressDialog(mContext, text);
        // Touches outside do not dismiss it; other cancel behaviour stays at the dialog defaults.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * 使用自定义布局的ProgressDialog
     */
    private static class LoadingProgressDialog extends ProgressDialog {

        private final String text;

        LoadingProgressDialog(Context context, String text) {
            super(context);
            this.text = text;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The custom layout replaces ProgressDialog's own content, so the message has to be
            // set on its text view after setContentView.
            setContentView(R.layout.commonui_dialog_loading);
            ((TextView) findViewById(R.id.txt_loading_msg)).setText(text);
        }
    }
}
