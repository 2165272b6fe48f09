/*
 * Serializable holder for one friend: a username, a real name, a face image string and an int
 * groupid.
 */
package com.cyvadex.common.ui.webapi.vo;

import java.io.Serializable;

/**
 * 好友信息
 */
public class UserFriendInfo implements Serializable {
    /**
     * username and realname are separate fields, and either can be null while the other is set,
     * because no setter checks them.
     */
    private String username;
    private String realname;
    private String userface;
    private int groupid;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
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
