/*
 * Carries a list of MineCommentItemInfo entries on top of the fields inherited from
 * CommonAsyncTaskRetInfoVO, and getData returns an empty list rather than null when none was set.
 */
package com.cyvadex.common.ui.webapi.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评论返回信息
 */
public class MineCommentRetInfo extends CommonAsyncTaskRetInfoVO {
    private List<MineCommentItemInfo> data;

    public List<MineCommentItemInfo> getData() {
        if (data == null) {
            data = new ArrayList<MineCommentItemInfo>();
        }
        return data;
    }

    public void setData(List<MineCommentItemInfo> data) {
        this.data = data;
    }
}
