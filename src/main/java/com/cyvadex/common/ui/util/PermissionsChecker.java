/*
 * Reports whether any of the given permissions is still denied to the app, checking them one at a
 * time.
 */
package com.cyvadex.common.ui.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 描述：权限检测
 */
public class PermissionsChecker {

    private final Context mContext;

    public PermissionsChecker(Context context) {
        // Uses the application context, so the checker keeps no reference to the calling activity.
        mContext = context.getApplicationContext();
    }

    /**
     * 判断权限集合中是否有未获得的权限
     */
    public boolean lacksPermissions(String... permissions) {
        // Stops at the first denied permission; an empty list returns false, so nothing is
        // reported missing.
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    private boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED;
    }
}
