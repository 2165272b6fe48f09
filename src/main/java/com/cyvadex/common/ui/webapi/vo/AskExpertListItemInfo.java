/*
 * One expert entry as a plain Serializable bean: zjid and groupid as ints plus four Strings, each
 * set and read only through its own accessor with no checks.
 */
package com.cyvadex.common.ui.webapi.vo;

import java.io.Serializable;

/**
 * 专家列表项
 */
public class AskExpertListItemInfo implements Serializable {
    /**
     * Unset ints read back as 0, so a zjid of 0 cannot be told apart from one never set.
     */
    private int zjid;
    private String realname;
    private String danwei;
    private String intro;
    /**
     * Stored as the text given; nothing here loads, checks or resolves it.
     */
    private String userface;
    private int groupid;

    public int getZjid() {
        return zjid;
    }

    public void setZjid(int zjid) {
        this.zjid = zjid;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getDanwei() {
        return danwei;
    }

    public void setDanwei(String danwei) {
        this.danwei = danwei;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getUserface() {
        return userface;
    }

    public void setUserface(String userface) {
        this.userface = userface;
    }

    public int getGroupid() {
        return groupid;
    }

    public void setGroupid(int groupid) {
        this.groupid = groupid;
    }
}
