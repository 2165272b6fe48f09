package com.cyvadex.common.library.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvadex.common.library.vo.vo.base.UserLoginPreferencesInfo;

/**
 * The app's settings, in the SharedPreferences file "config" (the file the screens also open
 * directly, e.g. for "loginToken"). Unset values read as false, 0 and "".
 */
public class PreferenceUtil {

    public static final String PREFERENCE_NAME = "config";

    private static final String KEY_WELCOME = "welcome";
    private static final String KEY_SESSION_ID = "sessionId";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_LOGIN_TOKEN = "loginToken";

    /** The unread counts that make up the launcher badge. */
    private static final String[] BADGE_KEYS = {"friend_comment_num", "system_num", "seal_num"};

    private SharedPreferences sp;

    public PreferenceUtil(Context context) {
        sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBooleanValue(String key) {
        return sp.getBoolean(key, false);
    }

    public void saveBooleanInfo(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    public int getIntegerValue(String key) {
        return sp.getInt(key, 0);
    }

    public void saveIntegerInfo(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }

    public String getStringValue(String key) {
        return sp.getString(key, "");
    }

    public void saveStringValue(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    /**
     * True once the guide was seen (setFirstLogin), so the start screen goes to auto-login.
     */
    public boolean isWelcome() {
        return sp.getBoolean(KEY_WELCOME, false);
    }

    /**
     * Records that the first launch is over; the guide is not shown again.
     */
    public void setFirstLogin() {
        sp.edit().putBoolean(KEY_WELCOME, true).commit();
    }

    /**
     * The saved login; never null, its unset fields are "".
     */
    public UserLoginPreferencesInfo getLoginInfo() {
        UserLoginPreferencesInfo info = new UserLoginPreferencesInfo();
        info.setSessionId(sp.getString(KEY_SESSION_ID, ""));
        info.setUsername(sp.getString(KEY_USERNAME, ""));
        info.setPassword(sp.getString(KEY_PASSWORD, ""));
        info.setLoginToken(sp.getString(KEY_LOGIN_TOKEN, ""));
        return info;
    }

    public void save(UserLoginPreferencesInfo info) {
        sp.edit().putString(KEY_SESSION_ID, info.getSessionId())
                .putString(KEY_USERNAME, info.getUsername())
                .putString(KEY_PASSWORD, info.getPassword())
                .putString(KEY_LOGIN_TOKEN, info.getLoginToken())
                .commit();
    }

    /**
     * The launcher badge: new friend comments, system notices and chat messages together.
     */
    public int getBadgeNum() {
        int num = 0;
        for (String key : BADGE_KEYS) {
            num += sp.getInt(key, 0);
        }
        return num;
    }
}
