/*
 * Callbacks that refresh screens; ListenerManager delivers the night-mode and system-count ones.
 */
package com.cyvadex.elinkheart.listener;

/**
 * 界面刷新通知：朋友圈新评论数、系统消息数变化，夜间模式切换
 */
public interface UpdateUIListenner {

    void notifyFriendActivity(String friendNumber);

    void notifyNightActivity();

    void notifySystemActivity(String systemNumber);
}
