package com.cyvadex.common.library.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * The wait before a verification code may be asked for again: while it runs, the button shows
 * the seconds left and can't be pressed; then it reads "重新获取" and can be pressed again.
 */
public class TimeCounter extends CountDownTimer {

    private TextView button;

    public TimeCounter(Context context, TextView button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        button.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        button.setText("重新获取");
        button.setEnabled(true);
    }
}
