/*
 * Guards against repeated clicks by disabling a view and re-enabling it after a delay posted on
 * that same view.
 */
package com.cyvadex.common.ui.view;

import android.view.View;

/**
 * 描述：防止重复点击，点击后控件暂时不可用，延时后恢复
 */
public class SingleButton {

    /**
     * 控件不可用1秒
     */
    public static void ondelay(View view) {
        ondelay(view, 1);
    }

    /**
     * 控件不可用指定的秒数
     *
     * @param view   控件
     * @param second 秒数
     */
    public static void ondelay(final View view, int second) {
        view.setEnabled(false);
        // The delay is second * 1000 ms, computed as a long; for example, 2 gives 2000 ms.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, second * 1000L);
    }
}
