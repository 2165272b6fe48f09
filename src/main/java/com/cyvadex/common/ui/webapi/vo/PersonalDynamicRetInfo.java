/*
 * Wraps a list of PersonalDynamicListItemInfo entries on top of inherited CommonAsyncTaskRetInfoVO
 * fields, and getData returns an empty list instead of null when nothing was set.
 */
package com.cyvadex.common.ui.webapi.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人动态返回信息：按天分组的动态
 */
public class PersonalDynamicRetInfo extends CommonAsyncTaskRetInfoVO {
    private List<PersonalDynamicListItemInfo> data;

    public List<PersonalDynamicListItemInfo> getData() {
        if (data == null) {
            data = new ArrayList<PersonalDynamicListItemInfo>();
        }
        return data;
    }

    public void setData(List<PersonalDynamicListItemInfo> data) {
        this.data = data;
    }
}
