/*
 * Wraps HelpListItemInfo entries in the shared reply type with its success flag and message.
 */
package com.cyvadex.common.ui.webapi.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助列表返回信息
 */
public class HelpListRetInfo extends CommonAsyncTaskRetInfoVO {
    private List<HelpListItemInfo> data;

    public List<HelpListItemInfo> getData() {
        // An empty list is made on first read, so a fresh reply gives size 0.
        if (data == null) {
            data = new ArrayList<HelpListItemInfo>();
        }
        return data;
    }

    public void setData(List<HelpListItemInfo> data) {
        this.data = data;
    }
}
