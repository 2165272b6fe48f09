/*
 * Bottom dialog with three text rows: the first two forward their click to listeners set by the
 * caller, and the third closes the dialog. The constructor builds the window once, and the setters
 * can be called any time before the user taps. A row whose listener is still null does nothing.
 */
package com.cyvadex.rongcloud.chat.server.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.cyvadex.rongcloud.chat.R;

/**
 * 底部菜单：拍照、从相册选择、取消
 */
public class BottomMenuDialog extends Dialog implements View.OnClickListener {

    private View.OnClickListener confirmListener;
    private View.OnClickListener middleListener;

    public BottomMenuDialog(Context context) {
        super(context);
        // Must come before setContentView, because a window feature cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_bottom_menu);
        Window window = getWindow();
        // A transparent background, bottom gravity and full width make the layout show as a
        // full-width panel at the screen's bottom.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ((TextView) findViewById(R.id.txt_take)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt_select)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt_cancel)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The two action rows do not dismiss the dialog, so their listener must do that if the
        // dialog should close.
        if (id == R.id.txt_take) {
            if (confirmListener != null) confirmListener.onClick(v);
        } else if (id == R.id.txt_select) {
            if (middleListener != null) middleListener.onClick(v);
        } else {
            dismiss();
        }
    }

    /**
     * 拍照
     */
    public void setConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }

    /**
     * 从相册选择
     */
    public void setMiddleListener(View.OnClickListener listener) {
        this.middleListener = listener;
    }
}
