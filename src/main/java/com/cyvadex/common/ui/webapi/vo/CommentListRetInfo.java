/*
 * Wraps CommentItemInfo entries in the shared reply type with its success flag and message.
 */
package com.cyvadex.common.ui.webapi.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表返回信息
 */
public class CommentListRetInfo extends CommonAsyncTaskRetInfoVO {
    private List<CommentItemInfo> data;

    public List<CommentItemInfo> getData() {
        // Never returns null; an empty list is created the first time.
        if (data == null) {
            data = new ArrayList<CommentItemInfo>();
        }
        return data;
    }

    public void setData(List<CommentItemInfo> data) {
        this.data = data;
    }
}
