/*
 * Confirm popup. The constructor inflates commonui_dialog_alert, wires both buttons to this click
 * handler, and makes the window focusable and closable by an outside touch. Callers set the
 * message with setValue, register an OnAlertListener, and then show it through PopupWindow's own
 * show methods.
 */
package com.cyvadex.common.ui.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvadex.common.ui.R;

/**
 * 描述：确认提示框。取消只关闭提示框；确定先通知监听者再关闭
 */
public class AlertPopup extends PopupWindow implements View.OnClickListener {

    private TextView txt_alert_content;

    private OnAlertListener mListener;

    public AlertPopup(Context context) {
        super(context);

        View mContentView = LayoutInflater.from(context).inflate(R.layout.commonui_dialog_alert, null);
        setContentView(mContentView);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.PopupAnimation);

        txt_alert_content = (TextView) mContentView.findViewById(R.id.txt_alert_content);
        mContentView.findViewById(R.id.txt_alert_cancel).setOnClickListener(this);
        mContentView.findViewById(R.id.txt_alert_ok).setOnClickListener(this);

        // 实例化一个ColorDrawable颜色为透明
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Applies the settings made so far to the window if it is already showing.
        update();
        // Outside touches close a PopupWindow only when it has a background drawable, which is why
        // the transparent ColorDrawable is set above.
        setOutsideTouchable(true);
    }

    /**
     * 设置提示内容
     */
    public void setValue(String content) {
        txt_alert_content.setText(content);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_alert_cancel) {
            dismiss();
        } else if (id == R.id.txt_alert_ok) {
            // With no listener registered, OK just closes the popup, the same as cancel.
            if (mListener != null) {
                // The callback runs before dismiss, so the popup is still showing while the
                // listener runs.
                mListener.onOk();
            }
            dismiss();
        }
    }

    /**
     * 注册确定按钮的监听
     */
    public void setOnAlertListener(OnAlertListener listener) {
        mListener = listener;
    }

    public interface OnAlertListener {
        void onOk();
    }
}
