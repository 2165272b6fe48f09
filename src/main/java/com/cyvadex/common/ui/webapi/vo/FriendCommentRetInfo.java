/*
 * Wraps FriendCommentItemInfo entries in the shared reply type with its success flag and message.
 */
package com.cyvadex.common.ui.webapi.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 朋友圈新评论返回信息
 */
public class FriendCommentRetInfo extends CommonAsyncTaskRetInfoVO {
    private List<FriendCommentItemInfo> data;

    public List<FriendCommentItemInfo> getData() {
        // Lazily filled with an empty list so callers can loop without a null check.
        if (data == null) {
            data = new ArrayList<FriendCommentItemInfo>();
        }
        return data;
    }

    public void setData(List<FriendCommentItemInfo> data) {
        this.data = data;
    }
}
