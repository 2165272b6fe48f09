/*
 * Wraps IntegralRuleItemInfo entries in the shared reply type with its success flag and message.
 */
package com.cyvadex.common.ui.webapi.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分规则返回信息
 */
public class IntegralRuleRetInfo extends CommonAsyncTaskRetInfoVO {
    private List<IntegralRuleItemInfo> data;

    public List<IntegralRuleItemInfo> getData() {
        // Never null on read; an empty list is created the first time.
        if (data == null) {
            data = new ArrayList<IntegralRuleItemInfo>();
        }
        return data;
    }

    public void setData(List<IntegralRuleItemInfo> data) {
        this.data = data;
    }
}
