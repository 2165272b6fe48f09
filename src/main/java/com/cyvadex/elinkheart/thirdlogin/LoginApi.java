/*
 * Starts authorization on the platform named through setPlatform and receives the outcome as its
 * PlatformActionListener. A static flag shared by every instance blocks another login until the
 * current one completes, fails or is cancelled. Only success is passed on to OnLoginListener, and
 * it is posted to the main thread.
 */
package com.cyvadex.elinkheart.thirdlogin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * 第三方登录（微信、QQ、新浪微博）：请所选平台授权，授权结果（平台的 PlatformDb 中有用户号与 token）
 * 在主线程交给 OnLoginListener.onLogin。一次授权进行中时，再次调用 login 不重复授权。
 */
public class LoginApi implements PlatformActionListener {

    /**
     * Static, so a pending login on one instance also blocks login on any other. It is set and
     * cleared under the class lock.
     */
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
        Platform plat = Platform.get(context, platform);
        plat.setPlatformActionListener(this);
        plat.authorize();
    }

    @Override
    public void onComplete(final Platform plat, int action, final HashMap<String, Object> res) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                done();
                if (loginListener != null) {
                    loginListener.onLogin(plat, res);
                }
            }
        });
    }

    @Override
    public void onError(Platform plat, int action, Throwable t) {
        // Errors and cancellations only clear the flag, on whatever thread calls back; the
        // listener is not told.
        done();
    }

    @Override
    public void onCancel(Platform plat, int action) {
        done();
    }

    private static synchronized void done() {
        pending = false;
    }
}
