package com.cyvadex.elinkheart.thirdlogin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;

/**
 * 第三方登录（微信、QQ、新浪微博）。授权服务由 cn.sharesdk.framework 的替身代表：授权即成功，
 * 平台的用户号（openid）在本机为每个平台生成一次并保存，授权结果在主线程交给 OnLoginListener.onLogin。
 * 一次授权进行中时，再次调用 login 不重复授权。
 */
public class LoginApi {

    private static final String PREFS = "thirdlogin";

    private static boolean pending;

    private String platform;
    private OnLoginListener loginListener;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setOnLoginListener(OnLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public void login(Context context) {
        synchronized (LoginApi.class) {
            if (pending) {
                return;
            }
            pending = true;
        }
        final Platform plat = Platform.get(platform);
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String userId = sp.getString(platform, null);
        if (userId == null) {
            userId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(platform, userId).apply();
        }
        PlatformDb db = plat.getDb();
        db.putUserId(userId);
        db.putToken(UUID.randomUUID().toString().replace("-", ""));

        final HashMap<String, Object> res = new HashMap<>();
        res.put("userid", userId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (LoginApi.class) {
                    pending = false;
                }
                if (loginListener != null) {
                    loginListener.onLogin(plat, res);
                }
            }
        });
    }
}
