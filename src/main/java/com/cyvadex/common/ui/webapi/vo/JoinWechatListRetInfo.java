/*
 * Wraps WechatListItemInfo entries in the shared reply type with its success flag and message.
 */
package com.cyvadex.common.ui.webapi.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 微信公众号列表返回信息
 */
public class JoinWechatListRetInfo extends CommonAsyncTaskRetInfoVO {
    private List<WechatListItemInfo> data;

    public List<WechatListItemInfo> getData() {
        // Lazily created; later calls return the same list instance.
        if (data == null) {
            data = new ArrayList<WechatListItemInfo>();
        }
        return data;
    }

    public void setData(List<WechatListItemInfo> data) {
        this.data = data;
    }
}
