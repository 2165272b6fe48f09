/*
 * Wraps ActivityInfo entries in the shared reply type, which supplies the success flag and
 * message.
 */
package com.cyvadex.common.ui.webapi.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表返回信息
 */
public class ActivityListRetInfo extends CommonAsyncTaskRetInfoVO {
    private List<ActivityInfo> data;

    public List<ActivityInfo> getData() {
        // Created on first read, so getData never returns null.
        if (data == null) {
            data = new ArrayList<ActivityInfo>();
        }
        return data;
    }

    public void setData(List<ActivityInfo> data) {
        this.data = data;
    }
}
