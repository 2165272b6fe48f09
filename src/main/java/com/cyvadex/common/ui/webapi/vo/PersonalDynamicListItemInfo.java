/*
 * Groups PersonalDynamicDataItemInfo child entries under one adddate string, as a serializable
 * bean whose child list is created empty on first read.
 */
package com.cyvadex.common.ui.webapi.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人动态列表item
 */
public class PersonalDynamicListItemInfo implements Serializable {

    //添加日期
    private String adddate;
    //子列表
    private List<PersonalDynamicDataItemInfo> childdata;


    public String getAdddate() {
        return adddate;
    }

    public void setAdddate(String adddate) {
        this.adddate = adddate;
    }

    public List<PersonalDynamicDataItemInfo> getChilddata() {
        // A null list, whether never set or set to null, is replaced by a new empty ArrayList that
        // is kept, so callers can add children to the returned list directly.
        if (childdata == null){
            childdata = new ArrayList<PersonalDynamicDataItemInfo>();
        }
        return childdata;
    }

    public void setChilddata(List<PersonalDynamicDataItemInfo> childdata) {
        this.childdata = childdata;
    }
}
