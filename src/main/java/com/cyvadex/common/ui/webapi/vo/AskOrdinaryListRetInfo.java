/*
 * Puts a list of AskOrdinaryListItemInfo entries on top of the inherited success flag and message.
 */
package com.cyvadex.common.ui.webapi.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我要问问题列表返回信息
 */
public class AskOrdinaryListRetInfo extends CommonAsyncTaskRetInfoVO {
    private List<AskOrdinaryListItemInfo> data;

    public List<AskOrdinaryListItemInfo> getData() {
        // Lazily created; repeated calls return the same list, so items added to it stay in this
        // reply.
        if (data == null) {
            data = new ArrayList<AskOrdinaryListItemInfo>();
        }
        return data;
    }

    public void setData(List<AskOrdinaryListItemInfo> data) {
        this.data = data;
    }
}
