/*
 * Wraps UserFriendInfo entries in the shared reply type with its success flag and message.
 */
package com.cyvadex.common.ui.webapi.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友列表返回信息
 */
public class GetUserFriendsRetInfo extends CommonAsyncTaskRetInfoVO {
    private List<UserFriendInfo> data;

    public List<UserFriendInfo> getData() {
        // Created on first read, so getData never returns null.
        if (data == null) {
            data = new ArrayList<UserFriendInfo>();
        }
        return data;
    }

    public void setData(List<UserFriendInfo> data) {
        this.data = data;
    }
}
