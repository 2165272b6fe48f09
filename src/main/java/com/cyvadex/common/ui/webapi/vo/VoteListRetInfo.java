/*
 * Wraps a list of VoteListItemInfo entries on top of inherited CommonAsyncTaskRetInfoVO fields,
 * and getData never returns null.
 */
package com.cyvadex.common.ui.webapi.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 投票列表返回信息
 */
public class VoteListRetInfo extends CommonAsyncTaskRetInfoVO {
    private List<VoteListItemInfo> data;

    public List<VoteListItemInfo> getData() {
        if (data == null) {
            data = new ArrayList<VoteListItemInfo>();
        }
        return data;
    }

    public void setData(List<VoteListItemInfo> data) {
        this.data = data;
    }
}
