/*
 * Wraps a list of MineReadingItemInfo entries on top of inherited CommonAsyncTaskRetInfoVO fields,
 * and getData returns an empty list instead of null.
 */
package com.cyvadex.common.ui.webapi.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的朗读返回信息
 */
public class MineReadingRetInfo extends CommonAsyncTaskRetInfoVO {
    private List<MineReadingItemInfo> data;

    public List<MineReadingItemInfo> getData() {
        if (data == null) {
            data = new ArrayList<MineReadingItemInfo>();
        }
        return data;
    }

    public void setData(List<MineReadingItemInfo> data) {
        this.data = data;
    }
}
