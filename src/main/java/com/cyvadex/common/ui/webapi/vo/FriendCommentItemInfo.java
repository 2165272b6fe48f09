/*
 * One comment entry as a plain Serializable bean: friendcircleid and groupid as ints, realname,
 * userface, msg and createdate as Strings, each reached only through its own getter and setter.
 */
package com.cyvadex.common.ui.webapi.vo;

import java.io.Serializable;

/**
 * 朋友圈新评论项
 */
public class FriendCommentItemInfo implements Serializable {
    /**
     * Defaults to 0 when never set; nothing here checks that it matches an existing entry.
     */
    private int friendcircleid;
    private String realname;
    private String userface;
    private int groupid;
    /**
     * A field of this class, not the reply message of the base class, which this class does not
     * extend.
     */
    private String msg;
    private String createdate;

    public int getFriendcircleid() {
        return friendcircleid;
    }

    public void setFriendcircleid(int friendcircleid) {
        this.friendcircleid = friendcircleid;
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

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }
}
