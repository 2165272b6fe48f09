/*
 * Process-wide registry of UpdateUIListenner objects, created lazily on the first getInstance
 * call. Registering ignores duplicates. The send methods call each listener that was registered
 * when sending began, outside the lock.
 */
package com.cyvadex.elinkheart.listener;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理已打开界面的 UpdateUIListenner：界面在创建时注册、销毁时注销，消息发给所有已注册的界面
 */
public class ListenerManager {

    private static ListenerManager instance;

    private final List<UpdateUIListenner> listeners = new ArrayList<>();

    public static synchronized ListenerManager getInstance() {
        if (instance == null) {
            instance = new ListenerManager();
        }
        return instance;
    }

    public synchronized void registerListtener(UpdateUIListenner listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unRegisterListener(UpdateUIListenner listener) {
        // Removing a listener that is not registered does nothing.
        listeners.remove(listener);
    }

    /**
     * 夜间模式已切换
     */
    public void sendNightBroadCast() {
        for (UpdateUIListenner listener : snapshot()) {
            listener.notifyNightActivity();
        }
    }

    /**
     * 系统消息数已变化
     */
    public void sendSystemBroadCast(String number) {
        for (UpdateUIListenner listener : snapshot()) {
            listener.notifySystemActivity(number);
        }
    }

    /**
     * 通知时界面可能重建并注册、注销，所以遍历副本
     */
    private synchronized List<UpdateUIListenner> snapshot() {
        // Changes made during a send affect only later sends, and a listener removed mid-send
        // still receives the current one.
        return new ArrayList<>(listeners);
    }
}
