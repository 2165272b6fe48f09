/*
 * Puts a list of AskExpertListItemInfo entries on top of the inherited success flag and message.
 */
package com.cyvadex.common.ui.webapi.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家列表返回信息
 */
public class AskExpertListRetInfo extends CommonAsyncTaskRetInfoVO {
    private List<AskExpertListItemInfo> data;

    public List<AskExpertListItemInfo> getData() {
        // The first read makes an empty list, so a fresh reply gives size 0, not null.
        if (data == null) {
            data = new ArrayList<AskExpertListItemInfo>();
        }
        return data;
    }

    public void setData(List<AskExpertListItemInfo> data) {
        this.data = data;
    }
}
