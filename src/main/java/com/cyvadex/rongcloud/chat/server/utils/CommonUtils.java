/*
 * Static helpers; checkSDCard is true only for MEDIA_MOUNTED, so read-only media such as
 * MEDIA_MOUNTED_READ_ONLY returns false.
 */
package com.cyvadex.rongcloud.chat.server.utils;

import android.os.Environment;

/**
 * 通用工具
 */
public class CommonUtils {

    /**
     * 外部存储（SD 卡）是否已挂载可用
     */
    public static boolean checkSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
