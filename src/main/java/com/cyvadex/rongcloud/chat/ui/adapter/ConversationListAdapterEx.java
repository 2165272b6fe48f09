/*
 * Subclass of the chat library's ConversationListAdapter that adds no behaviour, passing the
 * context to its parent.
 */
package com.cyvadex.rongcloud.chat.ui.adapter;

import android.content.Context;

import io.rong.imkit.widget.adapter.ConversationListAdapter;

/**
 * 消息页（MainActivity 第二个标签）的会话列表适配器，沿用聊天 SDK 的会话列表显示
 */
public class ConversationListAdapterEx extends ConversationListAdapter {

    public ConversationListAdapterEx(Context context) {
        super(context);
    }
}
