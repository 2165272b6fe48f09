/*
 * Adds a single groupname String to the shared reply; it stays null until set, whatever isSucc
 * says.
 */
package com.cyvadex.common.ui.webapi.vo;

/**
 * 拉入群组返回信息
 */
public class GroupPullRetInfo extends CommonAsyncTaskRetInfoVO {
    private String groupname;

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }
}
