/*
 * Returns a list of SystemNoticeListItemInfo entries together with three strings, versionsname,
 * versionsintro and createdate, on top of what CommonAsyncTaskRetInfoVO holds.
 */
package com.cyvadex.common.ui.webapi.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统公告列表返回信息
 */
public class SystemNoticeListRetInfo extends CommonAsyncTaskRetInfoVO {

    private List<SystemNoticeListItemInfo> data;
    private String versionsname; //版本号
    private String versionsintro;//版本介绍
    /**
     * createdate is a plain string with no format applied.
     */
    private String createdate;

    public List<SystemNoticeListItemInfo> getData() {
        // An unset or null list is replaced by a stored empty ArrayList, so callers can iterate
        // over it or add to it without a null check.
        if (this.data == null){
            this.data = new ArrayList<SystemNoticeListItemInfo>();
        }
        return data;
    }

    public void setData(List<SystemNoticeListItemInfo> data) {
        this.data = data;
    }

    public String getVersionsname() {
        return versionsname;
    }

    public void setVersionsname(String versionsname) {
        this.versionsname = versionsname;
    }

    public String getVersionsintro() {
        return versionsintro;
    }

    public void setVersionsintro(String versionsintro) {
        this.versionsintro = versionsintro;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }
}
