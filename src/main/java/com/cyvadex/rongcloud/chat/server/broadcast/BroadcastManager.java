/*
 * A lazily created singleton that sends in-process broadcasts through LocalBroadcastManager, so
 * only receivers registered with that manager in this process get them.
 */
package com.cyvadex.rongcloud.chat.server.broadcast;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * 应用内广播（如退出登录时的 "ELINKHEART_EXIT"）
 */
public class BroadcastManager {

    private static BroadcastManager instance;

    private final Context mContext;

    private BroadcastManager(Context context) {
        // Keeps the application context, so the singleton does not hold on to the Activity that
        // first asked for it.
        mContext = context.getApplicationContext();
    }

    /**
     * Synchronized so two threads cannot each create an instance; later calls ignore their context
     * argument.
     */
    public static synchronized BroadcastManager getInstance(Context context) {
        if (instance == null) {
            instance = new BroadcastManager(context);
        }
        return instance;
    }

    /**
     * 发送广播
     *
     * @param action 广播的 action
     */
    public void sendBroadcast(String action) {
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(action));
    }
}
