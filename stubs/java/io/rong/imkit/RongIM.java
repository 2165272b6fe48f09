// Stand-in for the RongCloud chat SDK (io.rong.imkit.RongIM). Its chat service can't be reached
// here, so nothing is sent or received: connect reports success for a non-empty token, the unread
// count stays 0, no conversation is held, and quiet hours and user infos are kept in memory as set.
// Callbacks come on the main thread.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class RongIM {

    private static RongIM sInstance = new RongIM();

    private ConnectionStatus status = ConnectionStatus.DISCONNECTED;
    private final Map<IUnReadMessageObserver, Conversation.ConversationType[]> unreadObservers = new LinkedHashMap<>();
    private final Map<String, UserInfo> userInfoCache = new HashMap<>();
    private String quietStartTime;
    private int quietSpanMinutes;

    /** Starts the client for this application; the state kept so far is dropped. */
    public static void init(Context context) {
        RongContext.init(context);
        sInstance = new RongIM();
    }

    public static RongIM getInstance() {
        return sInstance;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** With no server to check it, any non-empty token connects; the token stands for the user id. */
    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        final RongIM im = getInstance();
        post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(token)) {
                    if (callback != null) callback.onTokenIncorrect();
                    return;
                }
                im.status = ConnectionStatus.CONNECTED;
                if (callback != null) callback.onSuccess(token);
            }
        });
    }

    public void disconnect() {
        status = ConnectionStatus.DISCONNECTED;
    }

    public ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    /** No message ever arrives, so the observer is told the count once: 0. */
    public void addUnReadMessageCountChangedObserver(final IUnReadMessageObserver observer,
                                                     Conversation.ConversationType... types) {
        unreadObservers.put(observer, types);
        post(new Runnable() {
            @Override
            public void run() {
                if (unreadObservers.containsKey(observer)) observer.onCountChanged(0);
            }
        });
    }

    public void removeUnReadMessageCountChangedObserver(IUnReadMessageObserver observer) {
        unreadObservers.remove(observer);
    }

    /** No conversation is held, so the lookup finds none. */
    public void getConversation(Conversation.ConversationType type, String targetId,
                                final RongIMClient.ResultCallback<Conversation> callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(null);
            }
        });
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo != null) userInfoCache.put(userInfo.getUserId(), userInfo);
    }

    /** Reports the quiet hours last set (none: "" and 0 minutes). */
    public void getNotificationQuietHours(final RongIMClient.GetNotificationQuietHoursCallback callback) {
        final String start = quietStartTime == null ? "" : quietStartTime;
        final int span = quietSpanMinutes;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(start, span);
            }
        });
    }

    public void setNotificationQuietHours(String startTime, int spanMinutes,
                                          final RongIMClient.OperationCallback callback) {
        quietStartTime = startTime;
        quietSpanMinutes = spanMinutes;
        postSuccess(callback);
    }

    public void removeNotificationQuietHours(final RongIMClient.OperationCallback callback) {
        quietStartTime = null;
        quietSpanMinutes = 0;
        postSuccess(callback);
    }

    private static void postSuccess(final RongIMClient.OperationCallback callback) {
        if (callback == null) return;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    /**
     * Opens the group's conversation screen with VIEW rong://&lt;package&gt;/conversation/group?targetId=..&amp;title=..;
     * when no screen is registered for it, nothing happens.
     */
    public void startGroupChat(Context context, String targetGroupId, String title) {
        if (context == null || TextUtils.isEmpty(targetGroupId)) return;
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(Conversation.ConversationType.GROUP.getName())
                .appendQueryParameter("targetId", targetGroupId)
                .appendQueryParameter("title", title == null ? "" : title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (intent.resolveActivity(context.getPackageManager()) == null) return;
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
