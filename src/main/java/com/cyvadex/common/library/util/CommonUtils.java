package com.cyvadex.common.library.util;

import android.content.Context;
import android.widget.Toast;

public class CommonUtils {

    /**
     * Shows msg as a toast; duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1).
     */
    public static void showToast(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }
}
