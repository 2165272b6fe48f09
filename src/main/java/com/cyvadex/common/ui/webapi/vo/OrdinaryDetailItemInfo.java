/*
 * Serializable holder for one reply: the replier's name and face image string, a date string, the
 * reply content and an int groupid, with no logic beyond getters and setters.
 */
package com.cyvadex.common.ui.webapi.vo;

import java.io.Serializable;

/**
 * 问题详情的回答项
 */
public class OrdinaryDetailItemInfo implements Serializable {
    private String realname;
    private String adddate;
    private String content;
    /**
     * groupid is an int that reads 0 when unset; RankListItem and UserFriendInfo carry a field
     * with the same name and type.
     */
    private int groupid;
    private String userface;

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getAdddate() {
        return adddate;
    }

    public void setAdddate(String adddate) {
        this.adddate = adddate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getGroupid() {
        return groupid;
    }

    public void setGroupid(int groupid) {
        this.groupid = groupid;
    }

    public String getUserface() {
        return userface;
    }

    public void setUserface(String userface) {
        this.userface = userface;
    }
}
