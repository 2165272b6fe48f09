/*
 * One comment under an entry as a plain Serializable bean of three Strings, username, realname and
 * msg, each read and written through its own accessor with no checks.
 */
package com.cyvadex.common.ui.webapi.vo;

import java.io.Serializable;

/**
 * 朋友圈动态下的评论
 */
public class GetFriendCommentItemInfo implements Serializable {
    private String username;
    private String realname;
    private String msg;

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

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
