/*
 * Wraps a list of MineSuggestionItemInfo entries on top of inherited CommonAsyncTaskRetInfoVO
 * fields, and getData substitutes an empty list for null.
 */
package com.cyvadex.common.ui.webapi.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的建议返回信息
 */
public class MineSuggestionRetInfo extends CommonAsyncTaskRetInfoVO {
    private List<MineSuggestionItemInfo> data;

    public List<MineSuggestionItemInfo> getData() {
        if (data == null) {
            data = new ArrayList<MineSuggestionItemInfo>();
        }
        return data;
    }

    public void setData(List<MineSuggestionItemInfo> data) {
        this.data = data;
    }
}
