/*
 * One entry as a plain Serializable bean holding two Strings, username and realname, each read and
 * written through its own accessor with no checks or defaults.
 */
package com.cyvadex.common.ui.webapi.vo;

import java.io.Serializable;

/**
 * 朋友圈点赞人
 */
public class FriendCircleZanInfo implements Serializable {
    private String username;
    private String realname;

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
}
