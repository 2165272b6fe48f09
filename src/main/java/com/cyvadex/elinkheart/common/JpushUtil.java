/*
 * Stores a push registration id and an on/off flag in the private SharedPreferences file "jpush".
 * getEns creates the id once as a random UUID and returns the same value on later calls.
 * jpushResume stores a given id and clears the stopped flag; jpushStop sets the flag and keeps the
 * id.
 */
package com.cyvadex.elinkheart.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 消息推送的注册与开关。这里没有推送服务：注册号（identificationcode，登录时报给服务器）
 * 在本机生成一次并保存，开关状态记在本机。
 */
public class JpushUtil {

    private static final String PREFS = "jpush";
    private static final String KEY_ENS = "ens";
    private static final String KEY_STOPPED = "stopped";

    /**
     * 本机的推送注册号
     */
    public static synchronized String getEns(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String ens = sp.getString(KEY_ENS, null);
        if (ens == null) {
            ens = UUID.randomUUID().toString().replace("-", "");
            // apply writes to disk in the background, but later reads in this process already see
            // the new value.
            sp.edit().putString(KEY_ENS, ens).apply();
        }
        return ens;
    }

    /**
     * 登录后恢复推送
     */
    public static void jpushResume(Context context, String ens) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_ENS, ens).putBoolean(KEY_STOPPED, false).apply();
    }

    /**
     * 退出登录时停止推送
     */
    public static void jpushStop(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_STOPPED, true).apply();
    }
}
