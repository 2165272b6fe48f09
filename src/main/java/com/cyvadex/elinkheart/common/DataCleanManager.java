/*
 * Reports and clears cache space in four places: the internal and external cache directories, and
 * the image and video directories from EAApplication. Both public methods walk the same array from
 * cacheDirs, so the size shown and the folders cleared match.
 */
package com.cyvadex.elinkheart.common;

import android.content.Context;

import com.cyvadex.rongcloud.chat.base.EAApplication;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存管理（设置页的“清除缓存”）：应用的缓存目录，以及图片、音视频目录中的文件
 */
public class DataCleanManager {

    /**
     * 缓存总大小，如 "0B"、"12.50KB"、"3.20MB"
     */
    public static String getTotalCacheSize(Context context, EAApplication eaApp) throws Exception {
        long size = 0;
        for (File dir : cacheDirs(context, eaApp)) {
            size += getFolderSize(dir);
        }
        return getFormatSize(size);
    }

    /**
     * 清空缓存：删除各目录中的内容，目录本身保留
     */
    public static void clearAllCache(Context context, EAApplication eaApp) {
        for (File dir : cacheDirs(context, eaApp)) {
            deleteContents(dir);
        }
    }

    private static File[] cacheDirs(Context context, EAApplication eaApp) {
        // getExternalCacheDir can return null when external storage is unavailable; getFolderSize
        // and deleteContents both accept null.
        return new File[]{context.getCacheDir(), context.getExternalCacheDir(),
                new File(eaApp.getImgDir()), new File(eaApp.getVideoDir())};
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Empties a subdirectory first, because delete removes a directory only when it is
                // empty.
                deleteContents(child);
            }
            child.delete();
        }
    }

    private static String getFormatSize(double size) {
        String[] units = {"KB", "MB", "GB", "TB"};
        if (size < 1024) {
            return (long) size + "B";
        }
        int unit = -1;
        // Divides by 1024 per step, up to TB. For example, 1536 bytes becomes 1.5 and prints as
        // 1.50KB, while sizes under 1024 print as whole bytes, such as 512B.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
