/*
 * Carries a list of CollectionDynamicItemInfo entries along with the inherited success flag and
 * message.
 */
package com.cyvadex.common.ui.webapi.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的朋友圈动态返回信息
 */
public class CollectionDynamicRetInfo extends CommonAsyncTaskRetInfoVO {
    private List<CollectionDynamicItemInfo> data;

    public List<CollectionDynamicItemInfo> getData() {
        // Made on first read, so a reply whose list was never set still yields an empty list.
        if (data == null) {
            data = new ArrayList<CollectionDynamicItemInfo>();
        }
        return data;
    }

    public void setData(List<CollectionDynamicItemInfo> data) {
        this.data = data;
    }
}
