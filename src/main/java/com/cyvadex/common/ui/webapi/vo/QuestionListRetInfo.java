/*
 * Wraps a list of QuestionItemInfo entries on top of inherited CommonAsyncTaskRetInfoVO fields,
 * and getData substitutes an empty list for null.
 */
package com.cyvadex.common.ui.webapi.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 问卷列表返回信息
 */
public class QuestionListRetInfo extends CommonAsyncTaskRetInfoVO {
    private List<QuestionItemInfo> data;

    public List<QuestionItemInfo> getData() {
        if (data == null) {
            data = new ArrayList<QuestionItemInfo>();
        }
        return data;
    }

    public void setData(List<QuestionItemInfo> data) {
        this.data = data;
    }
}
