package com.cyvadex.rongcloud.chat.message;

import io.rong.imlib.model.MessageContent;

/**
 * 加好友通知消息（请求、同意、拒绝）：会话的最新一条是它时，点开推送进入新朋友列表。
 */
public class CustomerContactNotificationMessage extends MessageContent {
}
