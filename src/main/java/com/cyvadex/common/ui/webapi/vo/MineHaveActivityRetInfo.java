/*
 * Wraps a list of MineHaveActivityItemInfo entries on top of inherited CommonAsyncTaskRetInfoVO
 * fields, and getData substitutes an empty list for null.
 */
package com.cyvadex.common.ui.webapi.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的活动返回信息
 */
public class MineHaveActivityRetInfo extends CommonAsyncTaskRetInfoVO {
    private List<MineHaveActivityItemInfo> data;

    public List<MineHaveActivityItemInfo> getData() {
        if (data == null) {
            data = new ArrayList<MineHaveActivityItemInfo>();
        }
        return data;
    }

    public void setData(List<MineHaveActivityItemInfo> data) {
        this.data = data;
    }
}
