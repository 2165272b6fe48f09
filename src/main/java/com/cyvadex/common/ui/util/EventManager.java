/*
 * Copies a map into a Message's Bundle under the same keys and posts it to the given handler's
 * queue, where the receiver reads it back with getData.
 */
package com.cyvadex.common.ui.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.Serializable;
import java.util.Map;

/**
 * 描述：向界面的Handler发送消息，消息内容放在Message的Bundle中（键与Map相同）
 */
public class EventManager {

    /**
     * 发送消息
     *
     * @param handler 接收消息的Handler
     * @param what    消息编号
     * @param info    消息内容，字符串按字符串放入，其余按Serializable放入
     */
    public static void sendMsgToHandle(Handler handler, int what, Map<String, Object> info) {
        // obtainMessage takes a pooled Message already targeted at this handler and carrying the
        // given what.
        Message msg = handler.obtainMessage(what);
        Bundle data = new Bundle();
        if (info != null) {
            for (Map.Entry<String, Object> entry : info.entrySet()) {
                Object value = entry.getValue();
                // Strings are tested first because String is also Serializable. Values of neither
                // kind, including null, are silently left out of the Bundle.
                if (value instanceof String) {
                    data.putString(entry.getKey(), (String) value);
                } else if (value instanceof Serializable) {
                    data.putSerializable(entry.getKey(), (Serializable) value);
                }
            }
        }
        msg.setData(data);
        handler.sendMessage(msg);
    }
}
